/*
 * Keeps one row per saved download task in the filesaveinfo table, built from a BeaconLocateHelper
 * item, and reads all rows back as new items. As in DownloadLogStore, each method locks on the
 * shared helper and closes the database before returning.
 */
package com.altetor.sdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altetor.sdk.locate.DeviceInfo;
import com.altetor.sdk.report.BeaconLocateHelper;

import java.util.ArrayList;

public final class FileSaveInfoStore {
  private FileInfoDbHelper helper;

  public FileSaveInfoStore(Context context) {
    this.helper = new FileInfoDbHelper(context);
  }

  /**
   * The item's URL is written twice, once as is and once with the app key removed, and the current
   * app key goes in its own column. getRemark fills the md5 column, which FileUpdateChecker later
   * compares with the server's value.
   */
  public final void saveTask(BeaconLocateHelper fileitem) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getWritableDatabase();
      db.beginTransaction();
      try {
        db.execSQL("insert into filesaveinfo(downpathnolicense, license, downpath, typename, idname, name, md5, belong) values(?,?,?,?,?,?,?,?)",
                   new Object[]{
            fileitem.getUrl().replace(DeviceInfo.getInstance().getAppKey(), ""),
            DeviceInfo.getInstance().getAppKey(), fileitem.getUrl(), fileitem.getType(), fileitem.getId(), fileitem.getFileName(), fileitem.getRemark(), fileitem.getSavePath()
        });
        db.setTransactionSuccessful();
      }
      finally {
        db.endTransaction();
      }
      db.close();
    }
  }

  public final void deleteTask(BeaconLocateHelper fileitem) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getWritableDatabase();
      // Matches on the key-stripped URL, so rows saved for the same URL under any app key are
      // removed.
      db.execSQL("delete from filesaveinfo where downpathnolicense=?", new Object[]{fileitem.getUrl().replace(DeviceInfo
                 .getInstance().getAppKey(), "")});
      db.close();
    }
  }

  public final ArrayList loadTasks() {
    synchronized (helper) {
      ArrayList fileitems = new ArrayList();
      SQLiteDatabase db = helper.getReadableDatabase();
      // Columns are read by position, so each setter below depends on the table's column order
      // rather than on column names.
      Cursor cursor = db.rawQuery("select * from filesaveinfo", null);
      while (cursor.moveToNext()) {
        BeaconLocateHelper fileitem = new BeaconLocateHelper();
        fileitem.setName(cursor.getString(1));
        cursor.getString(2);
        fileitem.setUrl(cursor.getString(3));
        fileitem.setType(cursor.getString(4));
        fileitem.setId(cursor.getString(5));
        fileitem.setFileName(cursor.getString(6));
        fileitem.setRemark(cursor.getString(7));
        fileitem.setSavePath(cursor.getString(8));
        fileitems.add(fileitem);
      }
      cursor.close();
      db.close();
      return fileitems;
    }
  }
}
