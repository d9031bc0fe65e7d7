/*
 * Defines the msg table: its column names, the projection used for reads and the create statement
 * that DBHelper runs, along with the calls that MessageDao implements on it.
 */
package com.lanrerix.client.logic.db.i;

import android.provider.BaseColumns;

import com.lanrerix.client.model.MessageModel;

import java.util.ArrayList;

public interface IMessageDao {
    String TABLE_NAME = "msg";

    public interface Column extends BaseColumns {
        String TITLE = "title";
        String CONTENT = "content";
        String DATE = "date";
        String STATE = "state";
        String VEIWID = "viewId";
        String TYTE = "tyte";
        String INSTRODUCTION = "instroduction";
        String ICON = "icon";
        String IMG = "img";
        String URL = "url";
    }

    /**
     * Every column except _ID, so reads through this projection carry no row id.
     */
    static final String[] ALL_COLUMNS = { Column.TITLE, Column.CONTENT,
            Column.DATE, Column.STATE, Column.VEIWID, Column.TYTE,
            Column.INSTRODUCTION, Column.ICON, Column.IMG, Column.URL };
    /**
     * Built from the Column names so the schema matches the queries: state, viewId and tyte are
     * integer, the rest text, and _id autoincrements.
     */
    String CREATE_TABLE = "create table " + TABLE_NAME + "(" + Column._ID
            + " INTEGER primary key autoincrement," + Column.TITLE + " text,"
            + Column.CONTENT + " text," + Column.DATE + " text," + Column.STATE
            + " integer," + Column.VEIWID + " integer," + Column.TYTE
            + " integer," + Column.INSTRODUCTION + " text," + Column.ICON
            + " text," + Column.IMG + " text," + Column.URL + " text" + ")";

    /**
     * Stores the batch in one transaction; false when it was rolled back.
     */
    boolean insertNew(ArrayList<MessageModel> modelList);

    /**
     * Takes viewId values as strings, not _ID values.
     */
    void delRecode(String[] ds);

    void updateRead(int type);

    boolean queryState(int type);

    int getUnreadCount();

    ArrayList<MessageModel> getMessage();
}
