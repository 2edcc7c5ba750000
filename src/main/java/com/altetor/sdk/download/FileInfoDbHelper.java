/*
 * SQLite helper for "fileinfo.db" at schema version 2, holding the filesaveinfo table of
 * downloaded-file records. Upgrading drops and recreates the table, so any version change discards
 * all stored rows.
 */
package com.altetor.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FileInfoDbHelper
  extends SQLiteOpenHelper
{
  public FileInfoDbHelper(Context context)
  {
    // When an existing database has a lower version than 2, onUpgrade runs instead of onCreate.
    super(context, "fileinfo.db", null, 2);
  }
  
  public final void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE IF NOT EXISTS filesaveinfo (id integer primary key autoincrement, downpathnolicense varchar(200), license varchar(32), downpath varchar(200), typename varchar(10), idname varchar(20), name varchar(100), md5 char(32), belong varchar(20))");
  }
  
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    db.execSQL("DROP TABLE IF EXISTS filesaveinfo");
    // The same statement as onCreate, so an upgraded database ends up with the current columns.
    db.execSQL("CREATE TABLE IF NOT EXISTS filesaveinfo (id integer primary key autoincrement, downpathnolicense varchar(200), license varchar(32), downpath varchar(200), typename varchar(10), idname varchar(20), name varchar(100), md5 char(32), belong varchar(20))");
  }
}
