/*
 * Fetches info texts, ads, ad click counts and update checks from the server, and reports each as
 * a SettingMessage. Info texts are kept in the local info table, one row per type, and getInfo
 * reads that table without a network call. The ad list is handed to AdDao. Every reply here is
 * judged by its result code alone, not by the transport success flag.
 */
package com.lanrerix.client.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.db.DBHelper;
import com.lanrerix.client.logic.i.ISettingLogic;
import com.lanrerix.client.model.InfoModel;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.RequestAdCount;
import com.lanrerix.platform.request.ad.RequestAdList;
import com.lanrerix.platform.request.ad.data.AdListResult;
import com.lanrerix.platform.request.ad.data.AdResult;
import com.lanrerix.platform.request.setting.CheckUpdate;
import com.lanrerix.platform.request.setting.RequestInfo;
import com.lanrerix.platform.request.setting.data.InfoResult;
import com.lanrerix.platform.request.setting.data.UpdateResult;

/**
 * 设置逻辑：信息、广告、广告点击、检查更新
 */
public class SettingLogic extends BaseLogic implements ISettingLogic {

	public SettingLogic(Context context) {
		super(context);
	}

	@Override
	public InfoModel getInfo(int type) {
		InfoModel model = null;
		Cursor c = DBHelper.getInstance(mContext).getReadableDatabase().query("info", null, "tyte=?",
				new String[] { String.valueOf(type) }, null, null, "_id desc");
		try {
			if (c.moveToFirst()) {
				model = new InfoModel();
				model.content = c.getString(c.getColumnIndex("content"));
				model.version = c.getString(c.getColumnIndex("version"));
			}
		} finally {
			c.close();
		}
		return model;
	}

	@Override
	public void requestInfo(final int type) {
		RequestInfo request = new RequestInfo(new IReturnCallback<InfoResult>() {
			@Override
			public void onReturn(boolean success, InfoResult result) {
				if (result.code != 0) {
					sendMessage(SettingMessage.MESSAGE_SETTING_ERROR, result);
					return;
				}
				InfoModel model = new InfoModel();
				model.content = result.content;
				model.version = result.version;
				// 每种类型只保留最新的一条
				SQLiteDatabase db = DBHelper.getInstance(mContext).getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("tyte", type);
				values.put("content", model.content);
				values.put("version", model.version);
				// Deleting before inserting keeps one row per type; for example, fetching type 3
				// twice leaves a single type 3 row for getInfo.
				db.delete("info", "tyte=?", new String[] { String.valueOf(type) });
				db.insert("info", null, values);
				// Sends the built model, not the raw result.
				sendMessage(SettingMessage.MESSAGE_SETTING_SUCCESS, model);
			}
		});
		request.type = type;
		request.send();
	}

	@Override
	public void requestAd() {
		new RequestAdList(new IReturnCallback<AdListResult>() {
			@Override
			public void onReturn(boolean success, AdListResult result) {
				if (result.code == 0) {
					// The ads are saved before the success message, so a handler reading AdDao
					// sees the new list.
					AdDao.getInstance(mContext).saveAdList(result.adList);
					sendMessage(SettingMessage.REQUEST_AD_SUCCESS, result);
				} else {
					sendMessage(SettingMessage.REQUEST_AD_ERROR, result);
				}
			}
		}).send();
	}

	@Override
	public void countAd(int type, int advertnum) {
		RequestAdCount request = new RequestAdCount(new IReturnCallback<AdResult>() {
			@Override
			public void onReturn(boolean success, AdResult result) {
				// The result is posted either way; only the message id differs.
				sendMessage(result.code == 0 ? SettingMessage.COUNT_AD_SUCCESS : SettingMessage.COUNT_AD__ERROR, result);
			}
		});
		request.type = type;
		request.advertnum = advertnum;
		request.send();
	}

	@Override
	public void checkUpdate(String currentVersion) {
		CheckUpdate request = new CheckUpdate(new IReturnCallback<UpdateResult>() {
			@Override
			public void onReturn(boolean success, UpdateResult result) {
				// Shares the info message ids. After requestInfo a handler receives an InfoModel,
				// but after checkUpdate it receives an UpdateResult, so it must check the object
				// type.
				sendMessage(result.code == 0 ? SettingMessage.MESSAGE_SETTING_SUCCESS : SettingMessage.MESSAGE_SETTING_ERROR, result);
			}
		});
		request.version = currentVersion;
		request.send();
	}
}
