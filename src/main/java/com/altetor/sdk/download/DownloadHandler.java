package com.altetor.sdk.download;

import android.util.Log;

import com.altetor.sdk.locate.LocateAPI;
import com.altetor.sdk.locate.StoragePaths;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.File;

public class DownloadHandler
{
  final DownloadManager manager;
  
  DownloadHandler(DownloadManager paramDownloadManager)
  {
    this.manager = paramDownloadManager;
  }
  
  public static String getErrorMessage(int paramInt)
  {
    switch (paramInt)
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
  
  public void handleDownloadComplete(String paramString1, String paramString2)
  {
    Log.i("DownloadAPI", "下载成功！");
    Log.i("DownloadAPI", "url:" + paramString1);
    Log.i("DownloadAPI", "file:" + paramString2);
    this.manager.lastError = "";
    // drop the ".tmp" suffix
    new File(paramString2).renameTo(new File(paramString2.substring(0, -4 + paramString2.length())));
    Log.i("DownloadAPI", "重命名成功！");
    BeaconLocateHelper localBeaconLocateHelper = (BeaconLocateHelper)this.manager.pending.remove(paramString1);
    this.manager.infoStore.deleteTask(localBeaconLocateHelper);
    this.manager.infoStore.saveTask(localBeaconLocateHelper);
    Log.i("DownloadAPI", "存储数据库成功！");
    if (localBeaconLocateHelper.getSavePath().equals("BuildJudge"))
    {
      BeaconLocateHelper.clearDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
      Log.i("DownloadAPI", "删除建筑物判断文件成功！");
      try
      {
        Log.i("DownloadAPI", "source file:" + DownloadManager.downloadDir + localBeaconLocateHelper.getFileName());
        Log.i("DownloadAPI", "destination file:" + StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
        BeaconLocateHelper.unzipFile(DownloadManager.downloadDir + localBeaconLocateHelper.getFileName(), StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.buildJudgementDir);
        Log.i("DownloadAPI", "解压数据成功成功！开始update buildjudge datas");
        long[] arrayOfLong = new long[0];
        LocateAPI.loadIndoorLocationDatas(arrayOfLong, 0, true);
        Log.i("DownloadAPI", "Update buildjudge datas success！");
        BeaconLocateHelper.deleteFile(DownloadManager.downloadDir + localBeaconLocateHelper.getFileName());
        Log.i("DownloadAPI", "Delete buildjudge datas tmp success！");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        Log.i("DownloadAPI", "exception:" + localException.toString());
        this.manager.lastError = localException.toString();
      }
    }
    else if (localBeaconLocateHelper.getSavePath().equals("IndoorLocate"))
    {
      BeaconLocateHelper.clearDirectory(StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir + localBeaconLocateHelper.getId());
      Log.i("DownloadAPI", "删除定位文件成功！");
      try
      {
        BeaconLocateHelper.unzipFile(DownloadManager.downloadDir + localBeaconLocateHelper.getFileName(), StoragePaths.externalRootDir + StoragePaths.locateDataDir + StoragePaths.indoorLocationDir);
        Log.i("DownloadAPI", "解压数据成功成功！开始update indoorlocate datas");
        long[] arrayOfLong = { Long.parseLong(localBeaconLocateHelper.getId()) };
        LocateAPI.loadIndoorLocationDatas(arrayOfLong, 1, false);
        Log.i("DownloadAPI", "Update buildjudge datas success！");
        BeaconLocateHelper.deleteFile(DownloadManager.downloadDir + localBeaconLocateHelper.getFileName());
        Log.i("DownloadAPI", "Delete indoor location datas tmp success！");
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        this.manager.lastError = localException.toString();
      }
    }
  }
  
  public void onDownloadFailed(String paramString1, String paramString2)
  {
    this.manager.lastError = paramString2;
    this.manager.pending.remove(paramString1);
  }
}
