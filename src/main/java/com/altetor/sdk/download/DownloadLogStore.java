/*
 * Persists per-thread download progress in the filedownlog table so that a download of a path can
 * be resumed. insertLogs writes one row per thread along with the file's md5, updateProgress
 * overwrites the lengths, getThreadProgress and getMd5 read them back, and deleteLogs removes
 * them. Every method locks on the shared helper and opens the database, then closes it before
 * returning, so calls from different threads run one at a time.
 */
package com.altetor.sdk.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altetor.sdk.locate.DeviceInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class DownloadLogStore {
  private DownloadDbHelper helper;

  public DownloadLogStore(Context context) {
    this.helper = new DownloadDbHelper(context);
  }

  /**
   * The map's keys are thread ids and its values are the byte counts already downloaded. All rows
   * go in one transaction, so if any insert throws, none are kept. The path is also stored with
   * the app key removed, so that deleteLogs can match it.
   */
  public final void insertLogs(String path, String md5, Map map) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getWritableDatabase();
      db.beginTransaction();
      try {
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry entry = (Map.Entry)iterator.next();
          db.execSQL("insert into filedownlog(downpathnolicense, downpath, threadid, downlength, md5) values(?,?,?,?,?)",
                     new Object[]{path.replace(DeviceInfo.getInstance().getAppKey(), ""), path, entry.getKey(), entry.getValue(), md5});
        }

        db.setTransactionSuccessful();
      }
      finally {
        db.endTransaction();
      }
      db.close();
    }
  }

  public final void updateProgress(String path, Map map) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getWritableDatabase();
      db.beginTransaction();
      try {
        for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
          Map.Entry entry = (Map.Entry)iterator.next();
          // Only rows already inserted for this path and thread change; an entry with no matching
          // row updates nothing.
          db.execSQL("update filedownlog set downlength=? where downpath=? and threadid=?",
                     new Object[]{entry.getValue(), path, entry.getKey()});
        }

        db.setTransactionSuccessful();
      }
      finally {
        db.endTransaction();
      }
      db.close();
    }
  }

  /**
   * Returns a map from thread id to downloaded length, both as Integers; an unknown path gives an
   * empty map.
   */
  public final Map getThreadProgress(String path) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getReadableDatabase();
      Cursor cursor = db.rawQuery("select threadid, downlength from filedownlog where downpath=?", new String[]{path});
      Map map = new HashMap();
      while (cursor.moveToNext()) {
        map.put(Integer.valueOf(cursor.getInt(0)), Integer.valueOf(cursor.getInt(1)));
      }
      cursor.close();
      db.close();
      return map;
    }
  }

  public final String getMd5(String path) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getReadableDatabase();
      Cursor cursor = db.rawQuery("select md5 from filedownlog where downpath=?", new String[]{path});
      String md5 = "";
      // If several rows match the path, the last one read wins; if none match, the empty string is
      // returned.
      while (cursor.moveToNext()) {
        md5 = cursor.getString(0);
      }
      cursor.close();
      db.close();
      return md5;
    }
  }


  public final void deleteLogs(String path) {
    synchronized (helper) {
      SQLiteDatabase db = helper.getWritableDatabase();
      // Matches on the key-stripped path, so rows stored for this path under any app key are
      // removed.
      db.execSQL("delete from filedownlog where downpathnolicense=?", new Object[]{path.replace(DeviceInfo.getInstance().getAppKey(), "")});
      db.close();
    }
  }
}
