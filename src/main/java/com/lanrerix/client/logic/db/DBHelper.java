/*
 * Provides one shared SQLite helper for the database DB_Client at version 1. On first creation it
 * builds three tables: info, the message table whose statement comes from IMessageDao, and ad.
 */
package com.lanrerix.client.logic.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.logic.db.i.IMessageDao;
import com.lanrerix.platform.base.BaseSQLiteHelper;

public class DBHelper extends BaseSQLiteHelper {

    private static final String TAG = DBHelper.class.getSimpleName();
    private static final String DB_NAME = "DB_Client";
    private static final int DB_VERSION = 1;

    private static DBHelper dbHelper;
    
    /**
     * Lazily makes the single instance; the context given on the first call is the one kept, and
     * contexts passed later are ignored.
     */
    public static SQLiteOpenHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table info(_id INTEGER primary key autoincrement,tyte integer,content text,version text)");
        db.execSQL(IMessageDao.CREATE_TABLE);
        db.execSQL("create table ad(_id INTEGER primary key autoincrement,tyte integer,id text,title text,detail text,detailurl text,icon text,imgurl text,stype integer,atype integer,score double,unit double,opentype text,url text)");
    }

    private DBHelper(Context context) {
        super(context, DB_NAME, DB_VERSION);
    }
}
