/*
 * Opens download.db at schema version 1 and creates its filedownlog table, with columns for
 * download paths, a thread id, a downloaded length and an md5.
 */
package com.altetor.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DownloadDbHelper
  extends SQLiteOpenHelper
{
  public DownloadDbHelper(Context context)
  {
    super(context, "download.db", null, 1);
  }
  
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog (id integer primary key autoincrement, downpathnolicense varchar(200), downpath varchar(200), threadid INTEGER, downlength INTEGER, md5 char(32))");
  }
  
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Any version change drops and recreates the table, so stored download progress is discarded
    // rather than migrated.
    db.execSQL("DROP TABLE IF EXISTS filedownlog");
    onCreate(db);
  }
}
