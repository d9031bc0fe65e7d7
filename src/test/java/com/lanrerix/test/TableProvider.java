package com.lanrerix.test;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * An in-memory provider for a test: each URI path is a table, made with the columns of its first insert
 * (plus _id), so the system's contacts and call log can be filled by the run.
 */
public class TableProvider extends ContentProvider {

	/** One database for the run, emptied by each install: a provider dropped unclosed would trip the app's StrictMode policy. */
	private static SQLiteDatabase db;

	public static TableProvider install(String authority) {
		return Robolectric.setupContentProvider(TableProvider.class, authority);
	}

	@Override
	public boolean onCreate() {
		if (db == null) db = SQLiteDatabase.create(null);
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name LIKE 't\\_%' ESCAPE '\\'", null)) {
			while (c.moveToNext()) db.execSQL("DROP TABLE " + c.getString(0));
		}
		return true;
	}

	private static String table(Uri uri) {
		return "t_" + uri.getPath().replaceAll("[^A-Za-z0-9]", "_");
	}

	private boolean exists(String table) {
		try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { table })) {
			return c.moveToFirst();
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (!exists(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (String column : values.keySet()) if (!column.equals("_id")) sql.append(", ").append(column);
			db.execSQL(sql.append(")").toString());
		}
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = table(uri);
		if (!exists(table)) return null;
		return db.query(table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return exists(table(uri)) ? db.delete(table(uri), selection, args) : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return exists(table(uri)) ? db.update(table(uri), values, selection, args) : 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
