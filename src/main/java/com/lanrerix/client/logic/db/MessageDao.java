/*
 * Stores and reads rows of the msg table through the shared DBHelper, mapping between MessageModel
 * objects and table columns. insertNew skips rows that already match on type, title and date, and
 * delRecode removes rows by view id; each of them runs its whole batch in one transaction. Rows
 * with state 0 are the ones queryState looks for and getUnreadCount counts, while updateRead sets
 * state to 1 for every row of a type. getMessage returns every row, newest insert first.
 */
package com.lanrerix.client.logic.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrerix.client.logic.db.i.IMessageDao;
import com.lanrerix.client.model.MessageModel;

import java.util.ArrayList;

public class MessageDao implements IMessageDao {

    private SQLiteOpenHelper dbHelper;
    private static MessageDao mMessageDao;

    /**
     * Lazily builds one shared instance; later calls return it whatever context they pass.
     */
    public static IMessageDao getInstance(Context context) {
        if (mMessageDao == null) {
            mMessageDao = new MessageDao(context);
        }
        return mMessageDao;
    }

    private MessageDao(Context context) {
        dbHelper = DBHelper.getInstance(context);
    }

    /**
     * _ID is left out so SQLite assigns it by autoincrement; the model's id is stored in viewId.
     */
    private ContentValues toContentValues(MessageModel messageModel) {
        ContentValues values = new ContentValues();
        values.put(Column.TITLE, messageModel.title);
        values.put(Column.VEIWID, messageModel.id);
        values.put(Column.CONTENT, messageModel.content);
        values.put(Column.DATE, messageModel.date);
        values.put(Column.ICON, messageModel.icon);
        values.put(Column.IMG, messageModel.img);
        values.put(Column.INSTRODUCTION, messageModel.instroduction);
        values.put(Column.STATE, messageModel.state);
        values.put(Column.TYTE, messageModel.type);
        values.put(Column.URL, messageModel.url);
        return values;
    }

    /**
     * Looks columns up by name, so the cursor must project each of them, which ALL_COLUMNS does.
     */
    private MessageModel toMessageModel(Cursor cursor) {
        MessageModel model = new MessageModel();
        model.id = cursor.getInt(cursor.getColumnIndex(Column.VEIWID));
        model.title = cursor.getString(cursor.getColumnIndex(Column.TITLE));
        model.content = cursor.getString(cursor.getColumnIndex(Column.CONTENT));
        model.date = cursor.getString(cursor.getColumnIndex(Column.DATE));
        model.icon = cursor.getString(cursor.getColumnIndex(Column.ICON));
        model.img = cursor.getString(cursor.getColumnIndex(Column.IMG));
        model.instroduction = cursor.getString(cursor
                .getColumnIndex(Column.INSTRODUCTION));
        model.type = cursor.getInt(cursor.getColumnIndex(Column.TYTE));
        model.url = cursor.getString(cursor.getColumnIndex(Column.URL));
        model.state = cursor.getInt(cursor.getColumnIndex(Column.STATE));
        return model;
    }

    @Override
    public boolean insertNew(ArrayList<MessageModel> modelList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // All saves share one transaction: if any lookup or insert throws, endTransaction runs
        // without setTransactionSuccessful, the whole batch rolls back and false is returned. An
        // empty list commits nothing and returns true, while a null list throws inside the try and
        // returns false.
        db.beginTransaction();
        try {
            for (MessageModel messageModel : modelList) {
                saveModel(messageModel, db);
            }
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delRecode(String[] delId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // A null array throws inside the try and is only printed. Each id is trimmed before
            // being bound as the viewId value, and any failure rolls back the deletions already
            // made in this batch.
            for (String id : delId) {
                delRecord(id.trim(), db);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void delRecord(String id, SQLiteDatabase db) {
        String whereClause = Column.VEIWID + " = ? ";
        String[] whereArgs = new String[] { id };
        db.delete(TABLE_NAME, whereClause, whereArgs);
    }

    private void saveModel(MessageModel messageModel, SQLiteDatabase db) {
        ContentValues values = toContentValues(messageModel);
        // The duplicate check runs inside the caller's transaction, so it also sees rows inserted
        // earlier in the same batch. Two models with type 2, title "A" and the same date give one
        // row.
        if (!exist(db, messageModel)) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    /**
     * Only whether a row exists matters, so a single column is projected and the cursor is closed
     * right after moveToFirst.
     */
    private boolean exist(SQLiteDatabase db, MessageModel messageModel) {
        boolean exist = false;
        String columns[] = { Column.TYTE };
        String selection = Column.TYTE + "=? and " + Column.TITLE + "=? and "
                + Column.DATE + "=?";
        String[] selectionArgs = { String.valueOf(messageModel.type),
                messageModel.title, messageModel.date };
        Cursor c = db.query(TABLE_NAME, columns, selection, selectionArgs,
                null, null, null);
        if (c != null) {
            exist = c.moveToFirst();
            c.close();
        }
        return exist;
    }

    @Override
    public boolean queryState(int type) {
        boolean isRead = false;
        String columns[] = { Column.STATE };
        String selection = Column.TYTE + " = ? " + " ";
        String[] selectionArgs = { type + "" };
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            Cursor c = db.query(TABLE_NAME, columns, selection, selectionArgs,
                    null, null, null);
            db.setTransactionSuccessful();
            if (c != null) {
                while (c.moveToNext()) {
                    int state = c.getInt(c.getColumnIndex(Column.STATE));
                    System.out.println("jdoe--->>>" + state);
                    if (state == 0) {
                        isRead = true;
                    }
                }
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return isRead;
    }

    @Override
    public synchronized void updateRead(int type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = Column.TYTE + "=?";
        String[] whereArgs = { String.valueOf(type) };
        ContentValues values = new ContentValues();
        values.put(Column.STATE, 1);
        db.update(TABLE_NAME, values, whereClause, whereArgs);
    }

    @Override
    public synchronized ArrayList<MessageModel> getMessage() {
        ArrayList<MessageModel> list = new ArrayList<MessageModel>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // ALL_COLUMNS leaves out _ID, so models carry no row id, yet ordering by _ID descending
        // still puts the last inserted row first.
        Cursor c = db.query(TABLE_NAME, ALL_COLUMNS, null, null, null, null,
                Column._ID + " DESC ");
        if (c != null) {
            while (c.moveToNext()) {
                MessageModel model = toMessageModel(c);
                list.add(model);
            }
            c.close();
        }
        return list;
    }

    @Override
    public int getUnreadCount() {
        int n = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = Column.STATE + "=?";
        String[] selectionArgs = { "0" };
        // Only the row count is used; no row with state 0 gives 0.
        Cursor c = db.query(TABLE_NAME, ALL_COLUMNS, selection, selectionArgs,
                null, null, null);
        if (c != null) {
            n = c.getCount();
            c.close();
        }
        return n;
    }
}
