/*
 * Downloads one file over HTTP in parallel byte ranges and checks it against an md5 from the host
 * before reporting success. The constructor makes two blocking network calls and keeps the first
 * failure in errorCode. start() then resumes or resets the per-thread log, preallocates the file,
 * runs one worker per range, joins them all and verifies the result. Workers share the progress
 * map and write it to the log store after every chunk, so an interrupted run can resume.
 */
package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Downloads one file in parts, one thread each, resuming from the lengths kept in filedownlog.
 * The constructor asks the host for the file's md5 (the same request with type=md5) and size; an
 * error it meets is reported by start() through the handler.
 */
public final class FileDownloader {
  private final DownloadLogStore logStore;
  private final DownloadHandler handler;
  private final String url;
  private final File saveFile;
  private final int threads;
  private String md5 = "";
  private int fileSize = 0;
  /**
   * 0 means ready; otherwise the code start() reports: 3001 from the md5 request (or the host's
   * errorCode field), 3002 from the HEAD request, 3004 for a non-positive size.
   */
  private int errorCode = 0;
  /**
   * Thread id (1 to threads) mapped to the bytes already written from that thread's range start.
   */
  private final Map<Integer, Integer> progress = new HashMap<>();

  public FileDownloader(Context context, String url, File dir, String fileName, int threads, DownloadHandler handler) {
    this.logStore = new DownloadLogStore(context);
    this.handler = handler;
    this.url = url;
    this.threads = threads;
    dir.mkdirs();
    this.saveFile = new File(dir, fileName);
    try {
      // Same URL with "type=file" replaced by "type=md5"; a URL without "type=file" is requested
      // unchanged.
      JSONObject json = new JSONObject(new String(read(url.replace("type=file", "type=md5")), "UTF-8"));
      if (json.has("md5")) {
        md5 = json.getString("md5").toUpperCase();
      } else {
        errorCode = json.optInt("errorCode", 3001);
      }
    } catch (Exception e) {
      errorCode = 3001;
    }
    if (errorCode == 0) {
      try {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("HEAD");
        fileSize = connection.getContentLength();
        connection.disconnect();
        // getContentLength gives -1 when the length is unknown, so that case also ends as 3004.
        if (fileSize <= 0) {
          errorCode = 3004;
        }
      } catch (Exception e) {
        errorCode = 3002;
      }
    }
  }

  /**
   * The md5 the host gave for the file, "" when it gave none.
   */
  public final String getResult() {
    return md5;
  }

  public final void start() throws Exception {
    if (errorCode != 0) {
      handler.onDownloadFailed(url, DownloadHandler.getErrorMessage(errorCode));
      return;
    }
    Map saved = logStore.getThreadProgress(url);
    // Resumes only if the thread count, md5 and preallocated length all match; any mismatch throws
    // the old progress away and starts every range at 0.
    if (saved.size() == threads && md5.equals(logStore.getMd5(url)) && saveFile.length() == fileSize) {
      progress.putAll(saved);
    } else {
      logStore.deleteLogs(url);
      for (int i = 1; i <= threads; i++) {
        progress.put(i, 0);
      }
      logStore.insertLogs(url, md5, progress);
      // Preallocating the full length lets each worker seek to its own offset in the same file.
      RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
      file.setLength(fileSize);
      file.close();
    }
    // Ceiling division: 10 bytes over 3 threads gives block 4 and ranges 0-3, 4-7, 8-9. With 2
    // bytes and 3 threads, thread 3 gets begin 2, end 1 and returns at once.
    int block = (fileSize + threads - 1) / threads;
    Thread[] workers = new Thread[threads];
    // One-element array so the lambdas can set it; any worker's exception marks the whole download
    // failed once all are joined.
    final boolean[] failed = {false};
    for (int i = 1; i <= threads; i++) {
      final int threadId = i;
      final int begin = (i - 1) * block;
      final int end = Math.min(i * block, fileSize) - 1;
      workers[i - 1] = new Thread(() -> {
        try {
          downloadPart(threadId, begin, end);
        } catch (Exception e) {
          failed[0] = true;
        }
      });
      workers[i - 1].start();
    }
    for (Thread worker : workers) {
      worker.join();
    }
    if (failed[0]) {
      handler.onDownloadFailed(url, DownloadHandler.getErrorMessage(3005));
      return;
    }
    // The log is cleared before the md5 check, so a corrupt file is never resumed; on mismatch the
    // file is deleted as well.
    logStore.deleteLogs(url);
    if (!md5.equalsIgnoreCase(BeaconLocateHelper.getFileMd5(saveFile.getPath()))) {
      saveFile.delete();
      handler.onDownloadFailed(url, DownloadHandler.getErrorMessage(3003));
      return;
    }
    handler.handleDownloadComplete(url, saveFile.getPath());
  }

  private void downloadPart(int threadId, int begin, int end) throws Exception {
    int done = progress.get(threadId);
    // Range already complete, for example on resume, so no request is made.
    if (begin + done > end) {
      return;
    }
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    // HTTP ranges are inclusive: begin 4, done 2, end 7 requests "bytes=6-7".
    connection.setRequestProperty("Range", "bytes=" + (begin + done) + "-" + end);
    InputStream input = connection.getInputStream();
    RandomAccessFile file = new RandomAccessFile(saveFile, "rwd");
    file.seek(begin + done);
    byte[] buffer = new byte[8192];
    int read;
    while ((read = input.read(buffer)) != -1) {
      file.write(buffer, 0, read);
      done += read;
      // All workers share the map, and each update writes the whole map to the log store, so both
      // steps happen under one lock.
      synchronized (progress) {
        progress.put(threadId, done);
        logStore.updateProgress(url, progress);
      }
    }
    file.close();
    input.close();
    connection.disconnect();
  }

  private static byte[] read(String address) throws Exception {
    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
    InputStream input = connection.getInputStream();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int read;
    while ((read = input.read(buffer)) != -1) {
      out.write(buffer, 0, read);
    }
    input.close();
    connection.disconnect();
    return out.toByteArray();
  }
}
