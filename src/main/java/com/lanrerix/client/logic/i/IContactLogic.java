/*
 * Declares the contact operations: loading the address book and the call log, where completion is
 * announced by a message and the results are then fetched through the getters. It also covers
 * searching contacts, reading and deleting call-log entries by number or by name, and tracking the
 * current call. The current call is the one handleCallLog writes to the system log. Finally it
 * covers requesting and cancelling a server callback.
 */
package com.lanrerix.client.logic.i;

import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.platform.base.logic.IBaseLogic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人、通话记录与回拨接口
 */
public interface IContactLogic extends IBaseLogic {

	/** 读取通讯录，完成后发LOAD_SUCCESS与LOAD_LETTERMAP */
	void loadContact();

	ArrayList<ContactModel> getContactList();

	/** 首字母 -> 在联系人界面列表中的位置（有客服号码时它占第一行） */
	HashMap<String, Integer> getLetterMap();

	/** 按号码、拼音、简拼（数字按键盘字母）或名字搜索；rest为true时从全部联系人中搜，否则在上次结果中搜 */
	ArrayList<ContactModel> searchContact(String key, boolean rest);

	/** 读取通话记录，完成后发LOAD_CALLLOG_SUCCESS */
	void loadCallLog();

	ArrayList<CallLogModel> getCallLogList();

	ArrayList<CallLogModel> getCallLogByNumber(String number);

	ArrayList<CallLogModel> getCallLogByName(String name);

	void delCallLogByNumber(String number);

	void delCallLogByName(String name);

	ContactModel getContactModel(CallLogModel model);

	/**
	 * Sets the call that getCurrentCall returns and handleCallLog records.
	 */
	void setCurrentCall(String number, String name);

	CallLogModel getCurrentCall();

	/** 把当前通话写入系统通话记录 */
	void handleCallLog();

	/** 请求服务器回拨 */
	void submitCallback(String number);

	void cancelCallback();
}
