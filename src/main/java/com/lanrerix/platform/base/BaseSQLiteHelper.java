/*
 * Gives every subclass the same upgrade rule: all user tables listed in sqlite_master are dropped
 * and onCreate rebuilds the schema, so stored rows are lost whenever the version rises. Subclasses
 * supply only onCreate, the name and the version.
 */
package com.lanrerix.platform.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库帮助基类：版本升级时删除所有旧表，再由子类的onCreate按新结构重建
 */
public abstract class BaseSQLiteHelper extends SQLiteOpenHelper {

	public BaseSQLiteHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<String>();
		// Excludes SQLite's internal tables and Android's metadata table.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name not like 'sqlite_%' and name<>'android_metadata'", null);
		while (cursor.moveToNext()) {
			tables.add(cursor.getString(0));
		}
		cursor.close();
		// Names are collected and the cursor closed before any drop, so sqlite_master is not
		// changed while it is being read.
		for (String table : tables) {
			db.execSQL("drop table if exists \"" + table + "\"");
		}
		onCreate(db);
	}
}
