/*
 * Runs single positioning steps of IndoorPositionTask against a LocateService created by
 * Robolectric, with stub download and upload hosts, and reads the position the service passes to
 * its listener. Without beacons, the steps keep going until the data download's licence refusal
 * shows in a position's info. With one fed beacon scan, a successful position is uploaded only
 * while upload is on, and a failed one is not uploaded.
 */
package com.altetor.sdk.locate;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.altetor.sdk.report.BeaconLocateHelper;
import com.cy.parking.TestHost;
import com.cy.parking.stub.DownloadServer;
import com.cy.parking.stub.UploadServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One positioning step of the service: the engine's answer, the data download, the upload. */
@RunWith(RobolectricTestRunner.class)
public class IndoorPositionTaskTest {
    private DownloadServer download;
    private UploadServer upload;
    private LocateService service;
    private final List<JSPosition> positions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        download = new DownloadServer(0);
        download.start();
        download.useForApp();
        upload = new UploadServer(0);
        upload.start();
        upload.useForApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        service = Robolectric.buildService(LocateService.class).create().get();
        // Collects every position the service gives out; step returns the newest.
        service.positionListener = positions::add;
        // The filter is a shared instance, so beacons from earlier tests are cleared.
        BeaconFilter.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        download.stop();
        upload.stop();
    }

    private JSPosition step() {
        // Runs the task on the test thread, so a position exists as soon as run returns.
        new IndoorPositionTask(service, (byte) 0).run();
        return positions.get(positions.size() - 1);
    }

    @Test
    public void withoutBeaconsTheDataDownloadIsAskedForAndRefusedForTheLicence() {
        JSPosition first = step();
        assertEquals(LocateAPI.ERROR_NO_BEACON, first.getErrorCode());
        // The download runs in the background, so only its request to the host is awaited.
        TestHost.await("the download request", () -> download.requests.size() >= 1);
        assertTrue(download.requests.get(0), download.requests.get(0).startsWith("/LocateSDK/BuildJudgeDatasV2_1?license="));
        // Keeps stepping for up to ten seconds, because the refusal only shows in a position's
        // info after the download has failed in the background.
        long end = System.currentTimeMillis() + 10000;
        while (!step().getInfo().contains("下载失败（无效的License！）")) {
            assertTrue("no refusal in " + positions.get(positions.size() - 1).getInfo(), System.currentTimeMillis() < end);
            TestHost.pump(100);
        }
    }

    @Test
    public void aSuccessfulPositionIsUploadedWhenUploadIsOn() throws Exception {
        // Downloads are off so the only traffic to check is the upload.
        service.downloadDisabled = true;
        // Minor (3 << 8) | 4 puts x=3 in the high byte and y=4 in the low byte; the upload below
        // reports them as 3000 and 4000 millimetres.
        BeaconFilter.getInstance().onScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02"),
                -70, JSLocateManagerTest.iBeacon(0x0502, (3 << 8) | 4));
        BeaconFilter.getInstance().processScanResults();
        JSPosition off = step();
        assertEquals(0, off.getErrorCode());
        TestHost.pump(200);
        // Upload is still off, so this successful position is not sent.
        assertEquals(0, upload.received.size());
        assertEquals(0, download.requests.size());

        service.uploadEnabled = true;
        BeaconFilter.getInstance().onScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02"),
                -70, JSLocateManagerTest.iBeacon(0x0502, (3 << 8) | 4));
        BeaconFilter.getInstance().processScanResults();
        JSPosition on = step();
        assertEquals("5", on.getBuildID());
        assertEquals(2, on.getFloorID());
        TestHost.await("the upload", () -> upload.received.size() == 1);
        // The body is a JSON array of positions, and the first one is the position just made.
        JSONObject sent = new JSONArray(upload.received.get(0)).getJSONObject(0);
        assertEquals(3000.0, sent.getDouble("x_millimeter"), 0);
        assertEquals(4000.0, sent.getDouble("y_millimeter"), 0);
        assertEquals(2, sent.getInt("floor_id"));
        // a failed position isn't uploaded
        step();
        // The step just run has no new scan before it; its failed position must not raise the
        // upload count.
        TestHost.pump(200);
        assertEquals(1, upload.received.size());
        // a position the host takes counts as uploaded, one it can't be sent to doesn't
        assertTrue(BeaconLocateHelper.uploadPosition(on));
        upload.stop();
        assertFalse(BeaconLocateHelper.uploadPosition(on));
    }
}
