/*
 * Robolectric tests of the SDK's data downloads against a JDK HttpServer that serves in-memory
 * files under /LocateSDK/. The host logs every request, answers type=md5 queries with a JSON md5,
 * answers Range requests with a 206 slice, and sends the whole file otherwise. The tests drive
 * DownloadManager, FileDownloader, DownloadLogStore, FileSaveInfoStore and FileUpdateChecker, then
 * check the requests, the stored rows, the unzipped files and LocateAPI.loadedDatas.
 * DownloadManager and loadedDatas are static and outlive a test, so tests measure loaded entries
 * against the size they started with.
 */
package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.locate.JSPosition;
import com.altetor.sdk.locate.LocateAPI;
import com.altetor.sdk.locate.LocateService;
import com.altetor.sdk.locate.StoragePaths;
import com.altetor.sdk.report.BeaconLocateHelper;
import com.cy.parking.TestHost;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Behind the licence check: the SDK's downloads against a plain local file host. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private HttpServer host;
    /** The host's files by name, and what it was asked: "METHOD uri [range]". */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /**
     * The md5 the host reports for a name in place of the real one, used to fake a mismatch; names
     * not in it get the MD5 of their bytes.
     */
    private final Map<String, String> md5s = new ConcurrentHashMap<>();
    /**
     * Copy-on-write because the server thread appends while the test thread reads.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private Context context;
    private String base;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/LocateSDK/", exchange -> {
            // The file name is the path after the context prefix; the query plays no part in the
            // lookup.
            String name = exchange.getRequestURI().getPath().substring("/LocateSDK/".length());
            String range = exchange.getRequestHeaders().getFirst("Range");
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range == null ? "" : " " + range));
            byte[] file = files.get(name);
            byte[] body;
            int code = 200;
            // getQuery is null for a URI without a query, so every request to this host carries
            // one.
            if (exchange.getRequestURI().getQuery().contains("type=md5")) {
                // Answers e.g. {"md5":"0A1B..."}, using the override when present.
                body = ("{\"md5\":\"" + md5s.getOrDefault(name, md5(file)) + "\"}").getBytes(StandardCharsets.UTF_8);
            } else if (range != null) {
                // Only the form bytes=start-end with both bounds is handled, and end is inclusive,
                // so bytes=200-499 returns 300 bytes with status 206.
                String[] bounds = range.substring("bytes=".length()).split("-");
                int start = Integer.parseInt(bounds[0]);
                int end = Integer.parseInt(bounds[1]);
                body = java.util.Arrays.copyOfRange(file, start, end + 1);
                code = 206;
            } else {
                body = file;
            }
            // HEAD gets the Content-Length a GET would send, and -1 tells the server there is no
            // body.
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                exchange.sendResponseHeaders(code, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        host.start();
        base = "http://127.0.0.1:" + host.getAddress().getPort() + "/LocateSDK/";
    }

    @After
    public void tearDown() {
        host.stop(0);
    }

    /**
     * Upper-case hex, two digits per byte, e.g. byte 0x0A gives "0A"; a 16-byte digest gives 32
     * characters. A failure becomes an AssertionError so callers need no checked exception.
     */
    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A zip holding one entry with the UTF-8 text, built in memory to serve as a host file.
     */
    private static byte[] zip(String entry, String text) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /**
     * Reads back a file the SDK extracted into the indoor-location directory under external
     * storage.
     */
    private static String unzipped(String entry) throws Exception {
        File file = new File(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir + entry);
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Full cycle: a position triggers a download of indoor data, which is unzipped and loaded; a
     * changed file on the host is then found and fetched again; a finished task isn't asked for
     * again; a truncated zip ends in an error shown on the next position.
     */
    @Test
    public void aDownloadedZipIsUnzippedAndLoadedAndAChangedOneIsFetchedAgain() throws Exception {
        // Points the SDK's download base at this test's host.
        System.setProperty("altetor.download.url", base);
        DownloadManager manager = DownloadManager.getInstance();
        manager.init(context);
        files.put("IndoorLocateDatasV2_1", zip("1500/floor1.dat", "first"));
        // Counted first, since loadedDatas may hold entries from earlier tests.
        int loaded = LocateAPI.loadedDatas.size();

        JSPosition position = new JSPosition();
        position.setErrorCode(3032);
        position.setBuildID("1500");
        // This test uses error code 3032 with building 1500 as the position that leads the manager
        // to fetch IndoorLocateDatasV2_1.
        manager.requestDownload(position);
        TestHost.await("the data loaded", () -> LocateAPI.loadedDatas.size() == loaded + 1);
        assertEquals("indoorlocate[1500]", LocateAPI.loadedDatas.get(loaded));
        assertEquals("first", unzipped("1500/floor1.dat"));
        // The first request is the md5 query, a GET that carries the licence and the building id.
        assertTrue(requests.get(0), requests.get(0).matches("GET /LocateSDK/IndoorLocateDatasV2_1\\?license=.*&type=md5&id=1500"));
        // The finished download is now saved as one task.
        assertEquals(1, new FileSaveInfoStore(context).loadTasks().size());

        // the file changes on the host: the update check fetches it again
        files.put("IndoorLocateDatasV2_1", zip("1500/floor1.dat", "second"));
        requests.clear();
        // The update check posts an md5 query for the saved task and reports it as changed because
        // the host's file now differs.
        assertEquals(1, new FileUpdateChecker(context).findChangedTasks().size());
        assertTrue(requests.get(0), requests.get(0).matches("POST /LocateSDK/IndoorLocateDatasV2_1\\?license=.*&type=md5&id=1500"));
        manager.checkUpdates();
        TestHost.await("the data loaded again", () -> LocateAPI.loadedDatas.size() == loaded + 2);
        assertEquals("indoorlocate[1500]", LocateAPI.loadedDatas.get(loaded + 1));
        assertEquals("second", unzipped("1500/floor1.dat"));
        // After the second fetch the saved md5 matches the host again, so nothing counts as
        // changed.
        assertEquals(0, new FileUpdateChecker(context).findChangedTasks().size());

        // a finished download is not asked for again by the next position
        requests.clear();
        manager.requestDownload(position);
        // Gives any background request time to arrive before asserting that none came.
        TestHost.pump(200);
        assertEquals(0, requests.size());

        // the host's file changes again and the next update check, over a second later, fetches it
        // cut short: the next position tells why
        files.put("IndoorLocateDatasV2_1", java.util.Arrays.copyOf(zip("1500/floor1.dat", "third"), 50));
        // A zip cut to its first 50 bytes can't be unzipped, so the later check ends in a failure
        // rather than a load.
        TestHost.pump(1000);
        manager.checkUpdates();
        // lastError becomes non-empty once the unzip fails.
        TestHost.await("the failed unzip", () -> !manager.lastError.isEmpty());
        JSPosition next = new JSPosition();
        manager.requestDownload(next);
        assertTrue(next.getInfo(), next.getInfo().contains("Exception"));
    }

    /**
     * On an empty external root, creating LocateService starts the SDK, and a position with error
     * code 3022 and building 0 fetches BuildJudgeDatasV2_1. That file is unzipped into the
     * building-judgement directory, loaded, and its zip removed.
     */
    @Test
    public void onANewDeviceTheStartedSdkUnzipsAndLoadsBuildingJudgementDataWithFilesAtTheTop() throws Exception {
        System.setProperty("altetor.download.url", base);
        // Deleting the whole external root stands for a device with no data yet.
        BeaconLocateHelper.deleteDirectory(StoragePaths.externalRootDir);
        Robolectric.buildService(LocateService.class).create();
        files.put("BuildJudgeDatasV2_1", zip("judge.dat", "buildings"));
        int loaded = LocateAPI.loadedDatas.size();

        JSPosition position = new JSPosition();
        position.setErrorCode(3022);
        position.setBuildID("0");
        DownloadManager.getInstance().requestDownload(position);
        TestHost.await("the data loaded", () -> LocateAPI.loadedDatas.size() == loaded + 1);
        // Unlike the indoor data, the entry for building-judgement data has empty brackets.
        assertEquals("buildjudge[]", LocateAPI.loadedDatas.get(loaded));
        File judge = new File(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir + "judge.dat");
        assertEquals("buildings", new String(Files.readAllBytes(judge.toPath()), StandardCharsets.UTF_8));
        // Awaited rather than asserted, because the zip under downloadDir can still exist just
        // after the load is seen.
        TestHost.await("the zip deleted", () -> !new File(DownloadManager.downloadDir + "buildjudge_t101_all.zip").exists());
    }

    /**
     * Records the downloader's callbacks as strings so a test can compare them in one assertion.
     */
    private static final class Handler extends DownloadHandler {
        final List<String> results = new ArrayList<>();

        Handler() {
            super(DownloadManager.getInstance());
        }

        @Override
        public void handleDownloadComplete(String url, String file) {
            results.add("done " + file);
        }

        @Override
        public void onDownloadFailed(String url, String message) {
            results.add("failed " + message);
        }
    }

    /**
     * Resuming: a partly filled temp file plus logged progress for each thread make FileDownloader
     * fetch only the missing ranges, then check the md5 of the whole file.
     */
    @Test
    public void aDownloadResumesItsPartsFromTheRecordedLengthsAndChecksTheMd5() throws Exception {
        // Byte i holds i mod 256, so a misplaced range changes the content and the final
        // comparison catches it.
        byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        files.put("part", data);
        String url = base + "part?license=&type=file";
        File dir = new File(context.getCacheDir(), "dl");
        dir.mkdirs();
        File file = new File(dir, "part.zip.tmp");
        // an earlier run got 200 bytes of the first half
        try (RandomAccessFile partial = new RandomAccessFile(file, "rw")) {
            // Preallocated to the full 1000 bytes with the first 200 written, as an interrupted
            // run would leave it.
            partial.setLength(1000);
            partial.write(data, 0, 200);
        }
        DownloadLogStore logs = new DownloadLogStore(context);
        logs.deleteLogs(url);
        Map<Integer, Integer> progress = new HashMap<>();
        // With 2 threads over 1000 bytes, thread 1 owns 0-499 and has 200 of them, and thread 2
        // owns 500-999 and has none; the resumed requests are therefore bytes=200-499 and
        // bytes=500-999.
        progress.put(1, 200);
        progress.put(2, 0);
        logs.insertLogs(url, md5(data), progress);

        Handler handler = new Handler();
        FileDownloader downloader = new FileDownloader(context, url, dir, "part.zip.tmp", 2, handler);
        assertEquals(md5(data), downloader.getResult());
        // start runs to completion on this thread, so the handler already holds its result on the
        // next line.
        downloader.start();
        assertEquals("[done " + file.getPath() + "]", handler.results.toString());
        assertTrue(requests.toString(), requests.contains("GET /LocateSDK/part?license=&type=file bytes=200-499"));
        assertTrue(requests.toString(), requests.contains("GET /LocateSDK/part?license=&type=file bytes=500-999"));
        assertTrue(java.util.Arrays.equals(data, Files.readAllBytes(file.toPath())));
        // A finished download removes its progress rows.
        assertEquals(0, logs.getThreadProgress(url).size());

        // the host's md5 doesn't match what comes down
        md5s.put("part", md5(new byte[]{1}));
        // With three threads and a false md5 from the host, the same download fails with the
        // message for error 3003 instead of completing.
        Handler bad = new Handler();
        new FileDownloader(context, url, dir, "part.zip.tmp", 3, bad).start();
        assertEquals("[failed " + DownloadHandler.getErrorMessage(3003) + "]", bad.results.toString());
    }

    /**
     * The log and task stores key their rows by the URL with the licence value removed, so an
     * address with or without the key finds the same row. The update check posts one md5 query per
     * saved task.
     */
    @Test
    public void theStoresKeepRowsByAddressWithoutTheKeyAndTheUpdateCheckAsksEachMd5() throws Exception {
        String key = DeviceInfo.getInstance().getAppKey();
        DownloadLogStore logs = new DownloadLogStore(context);
        String url = base + "f?license=" + key + "&type=file";
        logs.deleteLogs(url);
        Map<Integer, Integer> progress = new HashMap<>();
        progress.put(1, 0);
        progress.put(2, 0);
        logs.insertLogs(url, "ABC", progress);
        progress.put(1, 64);
        // Only thread 1 changes; thread 2 keeps its 0.
        logs.updateProgress(url, progress);
        assertEquals("{1=64, 2=0}", logs.getThreadProgress(url).toString());
        assertEquals("ABC", logs.getMd5(url));
        logs.deleteLogs(url);
        assertEquals(0, logs.getThreadProgress(url).size());
        // An absent row reads as an empty md5 and empty progress.
        assertEquals("", logs.getMd5(url));

        FileSaveInfoStore store = new FileSaveInfoStore(context);
        // Removes tasks left by earlier tests so the counts below are exact.
        for (Object task : store.loadTasks()) {
            store.deleteTask((BeaconLocateHelper) task);
        }
        files.put("BuildJudgeDatasV2_1", new byte[]{1, 2, 3});
        files.put("IndoorLocateDatasV2_1", new byte[]{4, 5, 6});
        // The building-judgement task saves the host's current md5 and the indoor task a stale
        // one, so only the indoor task should count as changed.
        BeaconLocateHelper judge = task(base + "BuildJudgeDatasV2_1?license=" + key + "&type=file", "", md5(new byte[]{1, 2, 3}));
        BeaconLocateHelper indoor = task(base + "IndoorLocateDatasV2_1?license=" + key + "&type=file&id=7", "7", "OLD");
        store.saveTask(judge);
        store.saveTask(indoor);
        List tasks = store.loadTasks();
        assertEquals(2, tasks.size());
        // Tasks load in the order they were saved, so index 1 is the indoor task.
        BeaconLocateHelper loaded = (BeaconLocateHelper) tasks.get(1);
        // The saved name is the URL with the key cut out of license=.
        assertEquals(base + "IndoorLocateDatasV2_1?license=&type=file&id=7", loaded.getName());
        assertEquals("7", loaded.getId());
        assertEquals("OLD", loaded.getRemark());
        assertEquals("IndoorLocate", loaded.getSavePath());

        List changed = new FileUpdateChecker(context).findChangedTasks();
        assertEquals(1, changed.size());
        assertEquals("7", ((BeaconLocateHelper) changed.get(0)).getId());
        // the building-judgement md5 is asked without an id
        assertTrue(requests.toString(), requests.get(0).startsWith("POST /LocateSDK/BuildJudgeDatasV2_1?license=") && requests.get(0).endsWith("&type=md5"));
        // The indoor task's query carries its id 7.
        assertTrue(requests.toString(), requests.get(1).endsWith("&type=md5&id=7"));
        store.deleteTask(indoor);
        assertEquals(1, store.loadTasks().size());
    }

    /**
     * Builds a task as the SDK would save it: the remark holds the md5, and an empty id means
     * building-judgement data saved under BuildJudge, while any other id means indoor data saved
     * under IndoorLocate.
     */
    private static BeaconLocateHelper task(String url, String id, String md5) {
        BeaconLocateHelper task = new BeaconLocateHelper();
        task.setUrl(url);
        task.setType("file");
        task.setId(id);
        task.setFileName("f" + id + ".zip");
        task.setRemark(md5);
        task.setSavePath(id.isEmpty() ? "BuildJudge" : "IndoorLocate");
        return task;
    }
}
