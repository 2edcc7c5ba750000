/*
 * Background job started by checkUpdates that downloads again each file the update checker reports
 * as changed. manager.updating stays true while it runs, so checkUpdates starts no second one. For
 * each item it deletes the existing file and puts the item into pending under its URL, with the
 * app key inserted after "license=". It then starts a download to the file name plus ".tmp";
 * DownloadHandler handles completion as for requested downloads.
 */
package com.altetor.sdk.download;

import android.content.Context;

import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.io.File;
import java.util.ArrayList;

final class RefreshTask
  implements Runnable
{
  private DownloadManager manager;
  private final Context context;
  
  RefreshTask(DownloadManager manager, Context context)
  {
    this.manager = manager;
    this.context = context;
  }
  
  public final void run()
  {
    // Set on the new thread, so between the thread starting and this line only the timestamp
    // throttle in checkUpdates applies.
    this.manager.updating = true;
    ArrayList localArrayList = this.manager.recordStore.findChangedTasks();
    int i = 0;
    while (i < localArrayList.size())
    {
      BeaconLocateHelper.deleteFile(DownloadManager.downloadDir + ((BeaconLocateHelper)localArrayList.get(i)).getFileName());
      File localFile = new File(DownloadManager.downloadDir);
      // The item's name becomes the URL: "a?license=&type=file" turns into
      // "a?license=KEY&type=file". The same string is built again below, so the pending key
      // matches the URL DownloadTask looks up.
      this.manager.pending.put(((BeaconLocateHelper)localArrayList.get(i)).getName().replace("license=", "license=" + DeviceInfo.getInstance().getAppKey()), localArrayList.get(i));
      // ".tmp" is appended so that DownloadHandler's rename strips it back to getFileName().
      this.manager.startDownload(this.context, ((BeaconLocateHelper)localArrayList.get(i)).getName().replace("license=", "license=" + DeviceInfo.getInstance().getAppKey()), localFile, ((BeaconLocateHelper)localArrayList.get(i)).getFileName() + ".tmp", 1);
      i += 1;
    }
    // Reset once all downloads are started, not when they finish, because each runs on its own
    // thread.
    this.manager.updating = false;
  }
}
