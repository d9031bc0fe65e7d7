/*
 * Keeps the ads from the server in the local SQLite table ad, one row per ad, each tagged with its
 * ad type in the tyte column. saveAdList empties the table and inserts the new list inside one
 * transaction. getAdList reads back the rows of a single type, ordered by _id, as AdModel objects.
 * One shared instance holds the open helper, and both methods are synchronized on it, so reads and
 * writes made through this class never overlap.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.request.ad.data.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告表ad的读写，广告按类型（Types.AdType）存放在tyte列
 */
public class AdDao {

	private static final String TABLE_NAME = "ad";
	/**
	 * Lazily created singleton; getInstance is synchronized, so two threads making the first call
	 * at once still build only one instance.
	 */
	private static AdDao mAdDao;
	private SQLiteOpenHelper dbHelper;

	public static synchronized AdDao getInstance(Context context) {
		if (mAdDao == null) {
			mAdDao = new AdDao(context);
		}
		return mAdDao;
	}

	private AdDao(Context context) {
		dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * 用服务端返回的广告替换全部旧广告
	 */
	public synchronized void saveAdList(List<AdItem> list) {
		// The delete and the inserts share one transaction, so if an insert throws, the old rows
		// are restored rather than left half replaced.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// A null where clause removes every row, so any ad absent from the new list is gone
			// after the save; an empty list leaves the table empty.
			db.delete(TABLE_NAME, null, null);
			for (AdItem item : list) {
				ContentValues values = new ContentValues();
				values.put("tyte", item.type);
				values.put("id", item.id);
				values.put("title", item.title);
				values.put("detail", item.detail);
				values.put("detailurl", item.detailurl);
				values.put("icon", item.icon);
				values.put("imgurl", item.imgurl);
				values.put("stype", item.stype);
				values.put("atype", item.atype);
				values.put("score", item.score);
				values.put("unit", item.unit);
				values.put("opentype", String.valueOf(item.opentype));
				values.put("url", item.url);
				db.insert(TABLE_NAME, null, values);
			}
			// Without this mark, endTransaction rolls everything back, including the delete.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized ArrayList<AdModel> getAdList(int type) {
		ArrayList<AdModel> list = new ArrayList<AdModel>();
		// The type is bound as a string argument and results are ordered by _id; a type with no
		// rows yields an empty list, not null.
		Cursor c = dbHelper.getReadableDatabase().query(TABLE_NAME, null, "tyte=?", new String[] { String.valueOf(type) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				AdModel model = new AdModel();
				model.type = c.getInt(c.getColumnIndex("tyte"));
				model.id = c.getString(c.getColumnIndex("id"));
				model.title = c.getString(c.getColumnIndex("title"));
				model.detail = c.getString(c.getColumnIndex("detail"));
				model.detailurl = c.getString(c.getColumnIndex("detailurl"));
				model.icon = c.getString(c.getColumnIndex("icon"));
				model.imgurl = c.getString(c.getColumnIndex("imgurl"));
				model.stype = c.getInt(c.getColumnIndex("stype"));
				model.atype = c.getInt(c.getColumnIndex("atype"));
				model.score = c.getDouble(c.getColumnIndex("score"));
				model.unit = c.getDouble(c.getColumnIndex("unit"));
				model.opentype = c.getInt(c.getColumnIndex("opentype"));
				model.url = c.getString(c.getColumnIndex("url"));
				list.add(model);
			}
		} finally {
			// Closing in finally frees the cursor even when a column read throws.
			c.close();
		}
		return list;
	}
}
