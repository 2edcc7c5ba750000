package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.File;

final class DownloadTask
  implements Runnable
{
  private DownloadManager manager;
  private final Context context;
  private final File file;
  private final String fileName;
  private final String url;
  private final int attempts;
  
  DownloadTask(DownloadManager paramDownloadManager, Context paramContext, String paramString1, File paramFile, String paramString2, int paramInt)
  {
    this.manager = paramDownloadManager;
    this.context = paramContext;
    this.url = paramString1;
    this.file = paramFile;
    this.fileName = paramString2;
    this.attempts = paramInt;
  }
  
  public final void run()
  {
    try
    {
      FileDownloader localFileDownloader = new FileDownloader(this.context, this.url, this.file, this.fileName, this.attempts, this.manager.callback);
      ((BeaconLocateHelper)this.manager.pending.get(this.url)).setRemark(localFileDownloader.getResult());
      try
      {
        localFileDownloader.start();
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
        this.manager.callback.onDownloadFailed(this.url, DownloadHandler.getErrorMessage(3005));
      }
    }
    catch (Exception localException2)
    {
      this.manager.callback.onDownloadFailed(this.url, DownloadHandler.getErrorMessage(3005));
    }
  }
}
