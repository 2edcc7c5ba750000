/*
 * Receives the outcome of each download started by DownloadManager. On success it renames the
 * finished ".tmp" file and stores the task record again. It then unpacks the archive into the
 * building-judgement or indoor-location data directory, chosen by the task's save path, and has
 * LocateAPI reload that data. On failure it records the message and drops the URL from the pending
 * map. It shares manager.lastError and manager.pending with DownloadManager and DownloadTask.
 */
package com.altetor.sdk.download;

import android.util.Log;

import com.altetor.sdk.locate.LocateAPI;
import com.altetor.sdk.locate.StoragePaths;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.File;

public class DownloadHandler
{
  /**
   * Owner of the shared lastError, pending map, record store and download directory that this
   * handler reads and writes.
   */
  final DownloadManager manager;
  
  DownloadHandler(DownloadManager manager)
  {
    this.manager = manager;
  }
  
  /**
   * Codes 3001 to 3009 each have a message. 3005 and any unlisted code give the same generic one;
   * DownloadTask passes 3005 for every failure.
   */
  public static String getErrorMessage(int errorCode)
  {
    switch (errorCode)
    {
    default: 
      return "下载失败（其他错误！）";
    case 3001: 
      return "下载失败（获取文件Md5值失败！）";
    case 3002: 
      return "下载失败（获取文件大小失败！）";
    case 3003: 
      return "下载失败（文件Md5校验失败！）";
    case 3004: 
      return "下载失败（文件大小未知错误！）";
    case 3005: 
      return "下载失败（其他错误！）";
    case 3006: 
      return "下载失败（无效的License！）";
    case 3007: 
      return "下载失败（下载文件不存在！）";
    case 3008: 
      return "下载失败（无效的建筑物ID）";
    case 3009: 
      return "下载失败（当前建筑物不属于该用户！）";
    }
  }
  
  /**
   * The url must already be a key in manager.pending, put there by requestDownload or RefreshTask.
   * filePath is expected to end in ".tmp": dropping its last four characters turns
   * ".../buildjudge_t101_all.zip.tmp" into ".../buildjudge_t101_all.zip", the name stored in
   * fileName.
   */
  public void handleDownloadComplete(String url, String filePath)
  {
    Log.i("DownloadAPI", "下载成功！");
    Log.i("DownloadAPI", "url:" + url);
    Log.i("DownloadAPI", "file:" + filePath);
    // Cleared first so a success resets the text requestDownload appends to position info; an
    // unpack or reload exception below sets it again.
    this.manager.lastError = "";
    // drop the ".tmp" suffix
    new File(filePath).renameTo(new File(filePath.substring(0, -4 + filePath.length())));
    Log.i("DownloadAPI", "重命名成功！");
    // The entry is read but not removed, so a later requestDownload for the same URL returns
    // early.
    BeaconLocateHelper fileitem = (BeaconLocateHelper)this.manager.pending.get(url);
    // Delete then save, in that order, so the stored row carries this item, including the remark
    // DownloadTask set from the downloader.
    this.manager.infoStore.deleteTask(fileitem);
    this.manager.infoStore.saveTask(fileitem);
    Log.i("DownloadAPI", "存储数据库成功！");
    // requestDownload sets "BuildJudge" for error code 3022 and "IndoorLocate" for 3032; any other
    // save path gets only the rename and the record update.
    if (fileitem.getSavePath().equals("BuildJudge"))
    {
      // The whole building-judgement directory is emptied before unpacking, so no files from an
      // earlier archive remain beside the new ones.
      BeaconLocateHelper.clearDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
      Log.i("DownloadAPI", "删除建筑物判断文件成功！");
      try
      {
        Log.i("DownloadAPI", "source file:" + DownloadManager.downloadDir + fileitem.getFileName());
        Log.i("DownloadAPI", "destination file:" + StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
        BeaconLocateHelper.unzipFile(DownloadManager.downloadDir + fileitem.getFileName(), StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
        Log.i("DownloadAPI", "解压数据成功成功！开始update buildjudge datas");
        long[] buildingIds = new long[0];
        // Called with an empty building-ID array, unlike the indoor branch, which passes the
        // single building ID.
        LocateAPI.loadIndoorLocationDatas(buildingIds, 0, true);
        Log.i("DownloadAPI", "Update buildjudge datas success！");
        // The archive is deleted only after unpacking and reloading succeed; on an exception it
        // stays and lastError holds the exception text.
        BeaconLocateHelper.deleteFile(DownloadManager.downloadDir + fileitem.getFileName());
        Log.i("DownloadAPI", "Delete buildjudge datas tmp success！");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.i("DownloadAPI", "exception:" + e.toString());
        this.manager.lastError = e.toString();
      }
    }
    else if (fileitem.getSavePath().equals("IndoorLocate"))
    {
      // Only the subdirectory named by the building ID is emptied, while the archive is unpacked
      // into its parent indoor-location directory.
      BeaconLocateHelper.clearDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir + fileitem.getId());
      Log.i("DownloadAPI", "删除定位文件成功！");
      try
      {
        BeaconLocateHelper.unzipFile(DownloadManager.downloadDir + fileitem.getFileName(), StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir);
        Log.i("DownloadAPI", "解压数据成功成功！开始update indoorlocate datas");
        // id holds the build ID string set by requestDownload; a non-numeric id throws
        // NumberFormatException, which the catch below stores in lastError.
        long[] buildingIds = { Long.parseLong(fileitem.getId()) };
        LocateAPI.loadIndoorLocationDatas(buildingIds, 1, false);
        Log.i("DownloadAPI", "Update buildjudge datas success！");
        BeaconLocateHelper.deleteFile(DownloadManager.downloadDir + fileitem.getFileName());
        Log.i("DownloadAPI", "Delete indoor location datas tmp success！");
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.manager.lastError = e.toString();
      }
    }
  }
  
  /**
   * Removing the URL lets a later requestDownload queue it again; the message is appended to the
   * next requested position's info.
   */
  public void onDownloadFailed(String url, String error)
  {
    this.manager.lastError = error;
    this.manager.pending.remove(url);
  }
}
