/*
 * Runnable that DownloadManager.startDownload runs on its own thread for one download. It builds a
 * FileDownloader with the shared DownloadHandler as callback and stores the downloader's result as
 * the remark on the pending item, then starts it. An exception from either step is reported to
 * onDownloadFailed with the code 3005 message, which also removes the URL from pending.
 */
package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.File;

final class DownloadTask
  implements Runnable
{
  private DownloadManager manager;
  private final Context context;
  private final File dir;
  private final String fileName;
  private final String url;
  private final int threads;
  
  DownloadTask(DownloadManager manager, Context context, String url, File dir, String fileName, int threads)
  {
    this.manager = manager;
    this.context = context;
    this.url = url;
    this.dir = dir;
    this.fileName = fileName;
    this.threads = threads;
  }
  
  public final void run()
  {
    try
    {
      // The handler passed here receives completion with this same url, which is the pending key.
      FileDownloader downloader = new FileDownloader(this.context, this.url, this.dir, this.fileName, this.threads, this.manager.callback);
      ((BeaconLocateHelper)this.manager.pending.get(this.url)).setRemark(downloader.getResult());
      // The inner catch also prints the stack trace; the outer one only reports. Both send the
      // same message.
      try
      {
        downloader.start();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.manager.callback.onDownloadFailed(this.url, DownloadHandler.getErrorMessage(3005));
      }
    }
    catch (Exception e)
    {
      this.manager.callback.onDownloadFailed(this.url, DownloadHandler.getErrorMessage(3005));
    }
  }
}
