/*
 * Creates and opens the app's local per-user SQLite database through SQLiteOpenHelper. It defines
 * four tables: unit progress per user, per-word difficulty and skip flags, completed units, and
 * daily counts of learned words. Each table keys its rows by an email column and has a 0/1 submit
 * column with default 0. DBWord builds a new helper for each of its calls.
 */
package com.solritra.wordsi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUserHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a device whose database was
     * created with a lower version.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "ketangwai";

    /**
     * 表名
     */
    public static final String LearnProgressTable = "LearnProgress";
    public static final String WordUserInfoTable = "WordUserInfo";
    public static final String UnitBreachTable = "UnitBreach";
    public static final String LearnStatisticsTable = "LearnStatistics";

    public DBUserHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据表
        String sql = "CREATE TABLE " + LearnProgressTable + "(l_id	INTEGER PRIMARY KEY  AUTOINCREMENT, u_email	nvarchar(50),l_unit	int,l_time	datetime,l_submit	int default(0))";
        db.execSQL(sql);
        sql = "create table " + WordUserInfoTable + "(id	INTEGER PRIMARY KEY  AUTOINCREMENT ,u_email	narchar(50),w_word	nvarchar(100),w_difficulty double default(0),w_skip int default(0))";
        db.execSQL(sql);
        sql = "create table " + UnitBreachTable + "(b_id	INTEGER PRIMARY KEY  AUTOINCREMENT ,email	nvarchar(50),v_unit	int,b_time	datetime,is_submit	int  default(0))";
        db.execSQL(sql);
        sql = "create table " + LearnStatisticsTable + "(t_id	INTEGER PRIMARY KEY  AUTOINCREMENT,l_date	date,t_num	int,email nvarchar(50),is_submit	int default(0))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除表后重建
        String sql = "DROP TABLE IF EXISTS " + LearnProgressTable;
        db.execSQL(sql);
        sql = "CREATE TABLE " + LearnProgressTable + "(l_id	INTEGER PRIMARY KEY  AUTOINCREMENT, u_email	nvarchar(50),l_unit	int,l_time	datetime,l_submit	int default(0))";
        db.execSQL(sql);
    }
}
