package com.altetor.sdk.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FileInfoDbHelper
  extends SQLiteOpenHelper
{
  public FileInfoDbHelper(Context paramContext)
  {
    super(paramContext, "fileinfo.db", null, 2);
  }
  
  public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
  {
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS filesaveinfo (id integer primary key autoincrement, downpathnolicense varchar(200), license varchar(32), downpath varchar(200), typename varchar(10), idname varchar(20), name varchar(100), md5 char(32), belong varchar(20))");
  }
  
  public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  {
    paramSQLiteDatabase.execSQL("DROP TABLE IF EXISTS filesaveinfo");
    paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS filesaveinfo (id integer primary key autoincrement, downpathnolicense varchar(200), license varchar(32), downpath varchar(200), typename varchar(10), idname varchar(20), name varchar(100), md5 char(32), belong varchar(20))");
  }
}
