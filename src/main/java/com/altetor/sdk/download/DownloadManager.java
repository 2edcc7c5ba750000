/*
 * Singleton that queues locate-data downloads and starts background refreshes of changed files.
 * requestDownload maps a position's error code to a server URL and a temporary file name. It puts
 * a BeaconLocateHelper into pending under that URL and starts a DownloadTask thread;
 * DownloadHandler later reads that entry. checkUpdates is throttled by a timestamp in
 * SharedPreferences and starts a RefreshTask. init must run first, since both paths use the
 * context, stores and preferences it sets.
 */
package com.altetor.sdk.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.locate.JSPosition;
import com.altetor.sdk.locate.StoragePaths;
import com.altetor.sdk.report.BeaconLocateHelper;
import com.altetor.sdk.utils.DataConvertUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DownloadManager
{
  /**
   * Computed once at class load; DownloadHandler and RefreshTask build file paths from it.
   */
  public static final String downloadDir;
  private static DownloadManager instance = null;
  private Context context;
  FileSaveInfoStore infoStore;
  FileUpdateChecker recordStore;
  private SharedPreferences prefs;
  /**
   * Set by RefreshTask while it runs; checkUpdates returns at once while it is true.
   */
  boolean updating = false;
  String lastError = "";
  DownloadHandler callback = new DownloadHandler(this);
  /**
   * Maps a download URL to its BeaconLocateHelper; the key stops duplicate requests and lets
   * DownloadTask and DownloadHandler find the item.
   */
  Map pending = new HashMap();
  
  static
  {
    downloadDir = StoragePaths.externalRootDir + StoragePaths.downloadDir;
  }
  
  private DownloadManager() {}
  
  /**
   * Each call gets its own thread; threads is passed through to FileDownloader.
   */
  final void startDownload(Context context, String url, File dir, String fileName, int threads)
  {
    new Thread(new DownloadTask(this, context, url, dir, fileName, threads)).start();
  }
  
  /**
   * synchronized so that concurrent first calls still create a single instance.
   */
  public static synchronized DownloadManager getInstance()
  {
    if (instance == null) {
      instance = new DownloadManager();
    }
    return instance;
  }
  
  public final void init(Context context)
  {
    this.context = context;
    this.infoStore = new FileSaveInfoStore(this.context);
    this.recordStore = new FileUpdateChecker(context);
    this.prefs = context.getSharedPreferences("SeekcyBeaconSDK", Context.MODE_PRIVATE);
  }
  
  /**
   * The previous lastError is appended to the position's info before anything else, even when the
   * error code matches neither branch.
   */
  public final void requestDownload(JSPosition paramJSPosition)
  {
    paramJSPosition.setInfo(paramJSPosition.getInfo() + "," + this.lastError);
    BeaconLocateHelper localBeaconLocateHelper = new BeaconLocateHelper();
    localBeaconLocateHelper.setTimestamp(Long.valueOf(paramJSPosition.getBuildID()).longValue());
    String str1;
    String str2;
    String str3;
    if (paramJSPosition.getErrorCode() == 3022)
    {
      // The base URL comes from the system property "altetor.download.url" or the default. Code
      // 3022 gives "...BuildJudgeDatasV2_1?license=KEY&type=file", file
      // "buildjudge_t101_all.zip.tmp" and an empty id.
      str1 = System.getProperty("altetor.download.url", "http://api.download-host.example:46000/LocateSDK/") + "BuildJudgeDatasV2_1?license=" + DeviceInfo.getInstance().getAppKey() + "&" + "type=" + "file";
      str2 = "buildjudge_t101_all.zip.tmp";
      localBeaconLocateHelper.setSavePath("BuildJudge");
      str3 = "";
    }
    else if (paramJSPosition.getErrorCode() == 3032)
    {
      // For build ID 42: "...IndoorLocateDatasV2_1?license=KEY&type=file&id=42" and file
      // "indoorlocate_t301_42.zip.tmp".
      str3 = String.valueOf(paramJSPosition.getBuildID());
      str1 = System.getProperty("altetor.download.url", "http://api.download-host.example:46000/LocateSDK/") + "IndoorLocateDatasV2_1?license=" + DeviceInfo.getInstance().getAppKey() + "&" + "type=" + "file" + "&id=" + str3;
      str2 = "indoorlocate_t301_" + paramJSPosition.getBuildID() + ".zip.tmp";
      localBeaconLocateHelper.setSavePath("IndoorLocate");
    }
    else
    {
      // Any other error code queues nothing.
      return;
    }
    if (this.pending.containsKey(str1)) {
      return;
    }
    // Deletes the earlier finished file, the name without ".tmp", for example
    // "indoorlocate_t301_42.zip".
    BeaconLocateHelper.deleteFile(downloadDir + str2.substring(0, -4 + str2.length()));
    File localFile = new File(downloadDir);
    Log.i("DownloadAPI", "url:" + str1);
    Log.i("DownloadAPI", "file:" + localFile);
    Log.i("DownloadAPI", "fileName:" + str2);
    localBeaconLocateHelper.setUrl(str1);
    localBeaconLocateHelper.setType("file");
    localBeaconLocateHelper.setId(str3);
    // The stored name lacks ".tmp" while the download writes to the ".tmp" name; DownloadHandler
    // renames the file to match.
    localBeaconLocateHelper.setFileName(str2.substring(0, -4 + str2.length()));
    // Put before the thread starts so that DownloadTask's pending.get finds the item.
    this.pending.put(str1, localBeaconLocateHelper);
    startDownload(this.context, str1, localFile, str2, 1);
  }
  
  public final void checkUpdates()
  {
    if (this.updating) {
      return;
    }
    // For example, with last = 10000 and now = 10800 the difference 800 is at most 1000 and the
    // call returns; at now = 11001 it proceeds.
    long last = this.prefs.getLong("UpdateTimeMillisecond", 0L);
    long now = DataConvertUtils.getCurrentTimestampMillisecond();
    if (now - last <= 1000L) {
      return;
    }
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putLong("UpdateTimeMillisecond", now);
    // Written before the thread starts, so a second call right away is throttled even before
    // RefreshTask sets updating.
    editor.commit();
    new Thread(new RefreshTask(this, this.context)).start();
  }
}
