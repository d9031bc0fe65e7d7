/*
 * Keeps in-memory copies of the phone's contacts and call log, and builds pinyin and initials for
 * each contact. searchContact uses these to match by name, pinyin, initials, keypad digits or
 * number, and the class also tracks one pending outgoing call. Provider reads, deletes and inserts
 * are queued on a single-thread executor. Each job ends by swapping new lists into the volatile
 * fields and posting a ContactMessage, and the UI then reads them through the getters. Call-state
 * changes and callback-request replies also become messages. Until loadContact finishes, searches
 * and getContactModel see an empty contact list.
 */
package com.lanrerix.client.logic;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.platform.base.logic.BaseLogic;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.contact.CancelCallback;
import com.lanrerix.platform.request.contact.SubmitCallback;
import com.lanrerix.platform.request.contact.data.CallbackResult;
import com.lanrerix.platform.utils.LogUtil;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 联系人逻辑：通讯录与通话记录（ContentResolver，在后台线程上依次读写），拼音搜索，当前通话，回拨请求，电话状态
 */
public class ContactLogic extends BaseLogic implements IContactLogic {

	/** a到z在电话键盘上的数字 */
	private static final String KEYPAD = "22233344455566677778889999";

	/**
	 * With one worker thread, jobs run in submission order, so a delete or insert and its
	 * following readCallLog never overlap another provider job.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Configured in the constructor for lower case, no tone marks and ü written as v, so setPinyin
	 * gets plain a–z syllables.
	 */
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	/**
	 * The loader replaces this list as a whole rather than changing it in place, so a reader sees
	 * either the old list or the new complete one.
	 */
	private volatile ArrayList<ContactModel> contactList = new ArrayList<ContactModel>();
	/**
	 * Maps each first letter to the list row where its group starts. Rows are shifted by one when
	 * a service number row is shown first.
	 */
	private volatile HashMap<String, Integer> letterMap = new HashMap<String, Integer>();
	/**
	 * Every call-log entry, newest first. The per-number and per-name lookups scan this list.
	 */
	private volatile ArrayList<CallLogModel> allCallLog = new ArrayList<CallLogModel>();
	/**
	 * Only the newest entry for each number, used for the call-log list.
	 */
	private volatile ArrayList<CallLogModel> callLogList = new ArrayList<CallLogModel>();
	/**
	 * Holds the previous search result. A search with rest false narrows within it, so adding one
	 * more character only rescans earlier matches.
	 */
	private ArrayList<ContactModel> lastResult = new ArrayList<ContactModel>();
	/**
	 * Set by setCurrentCall, then taken and cleared by handleCallLog.
	 */
	private CallLogModel currentCall;

	/**
	 * Any state other than ringing or off-hook is reported as idle.
	 */
	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING) {
				sendEmptyMesage(ContactMessage.CALL_STATE_RINGING);
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
				sendEmptyMesage(ContactMessage.CALL_STATE_OFFHOOK);
			} else {
				sendEmptyMesage(ContactMessage.CALL_STATE_IDLE);
			}
		}
	};

	/** 按首字母（#排最后）再按拼音排序 */
	private static final Comparator<ContactModel> ORDER = new Comparator<ContactModel>() {
		@Override
		public int compare(ContactModel a, ContactModel b) {
			boolean ha = "#".equals(a.getFirstLetter()), hb = "#".equals(b.getFirstLetter());
			// A # entry always sorts after a lettered one. Two entries on the same side compare by
			// full pinyin, e.g. "li" before "wang", and digit names tie-break among the # group.
			return ha != hb ? (ha ? 1 : -1) : a.getPinyin().compareTo(b.getPinyin());
		}
	};

	/**
	 * Sets the pinyin format before any load can use it, then registers the call-state listener
	 * with the telephony service.
	 */
	public ContactLogic(Context context) {
		super(context);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private ContentResolver resolver() {
		return mContext.getContentResolver();
	}

	/**
	 * Returns null when the cursor lacks the column, instead of reading index -1.
	 */
	private static String getString(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? null : c.getString(i);
	}

	/**
	 * Same as getString, but a missing column gives 0.
	 */
	private static long getLong(Cursor c, String column) {
		int i = c.getColumnIndex(column);
		return i < 0 ? 0 : c.getLong(i);
	}

	@Override
	public void loadContact() {
		// Runs on the worker thread. The Phone table has one row per number, so rows are grouped
		// by contact id into one model holding all of that contact's numbers.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				LinkedHashMap<Long, ContactModel> map = new LinkedHashMap<Long, ContactModel>();
				try {
					Cursor c = resolver().query(Phone.CONTENT_URI, null, null, null, null);
					if (c != null) {
						try {
							while (c.moveToNext()) {
								long id = getLong(c, Phone.CONTACT_ID);
								ContactModel m = map.get(id);
								if (m == null) {
									m = new ContactModel();
									m.setId(id);
									m.setName(getString(c, Phone.DISPLAY_NAME));
									m.setPhoneList(new ArrayList<NumberModel>());
									setPinyin(m);
									map.put(id, m);
								}
								NumberModel n = new NumberModel();
								n.number = getString(c, Phone.NUMBER);
								n.type = (int) getLong(c, Phone.TYPE);
								m.getPhoneList().add(n);
								// The first number seen for a contact becomes its default number
								// to dial.
								if (m.getCallNo() == null) m.setCallNo(n.number);
							}
						} finally {
							c.close();
						}
					}
				} catch (RuntimeException e) {
					// A provider failure keeps the previous lists and reports LOAD_ERROR in place
					// of both success messages.
					LogUtil.e(TAG, "load contact error:", e);
					sendEmptyMesage(ContactMessage.LOAD_ERROR);
					return;
				}
				ArrayList<ContactModel> list = new ArrayList<ContactModel>(map.values());
				Collections.sort(list, ORDER);
				HashMap<String, Integer> letters = new HashMap<String, Integer>();
				// 联系人界面在有客服号码时把它排在第一行，位置随之后移
				int offset = StringUtil.isNullOrEmpty(PlatformConfig.getString(PlatformConfig.USER_TEL)) ? 0 : 1;
				// Marks the first row of each letter group and records its index plus offset.
				// Example: sorted A, A, B, # with a service number set gives A→1, B→3, #→4, and
				// rows 0, 2 and 3 show a header.
				for (int i = 0; i < list.size(); i++) {
					String letter = list.get(i).getFirstLetter();
					list.get(i).setShowLetter(!letters.containsKey(letter));
					if (!letters.containsKey(letter)) letters.put(letter, i + offset);
				}
				// The lists are published only after they are complete, then one message refreshes
				// the list and one refreshes the letter index.
				contactList = list;
				letterMap = letters;
				sendEmptyMesage(ContactMessage.LOAD_SUCCESS);
				sendEmptyMesage(ContactMessage.LOAD_LETTERMAP);
			}
		});
	}

	/** 汉字取拼音，连续的字母数字算一个词；简拼取每个字、词的首字母 */
	private void setPinyin(ContactModel m) {
		StringBuilder py = new StringBuilder(), jp = new StringBuilder();
		boolean inWord = false;
		for (char ch : (m.getName() == null ? "" : m.getName()).toCharArray()) {
			String[] s = null;
			try {
				// Gives null for characters that are not Chinese, which then fall to the
				// letter/digit branch. Only the first reading is used when a character has
				// several.
				s = PinyinHelper.toHanyuPinyinStringArray(ch, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (s != null && s.length > 0) {
				py.append(s[0]);
				jp.append(s[0].charAt(0));
				inWord = false;
			} else if (Character.isLetterOrDigit(ch)) {
				char l = Character.toLowerCase(ch);
				py.append(l);
				if (!inWord) jp.append(l);
				inWord = true;
			} else {
				inWord = false;
			}
		}
		m.setPinyin(py.toString());
		m.setJianpin(jp.toString());
		// Example: "张 Tom2" gives pinyin "zhangtom2", initials "zt" and first letter Z, because
		// the space ends no word and only the t of Tom2 enters the initials. An empty pinyin, a
		// leading digit or a non-ASCII letter gives #.
		char f = py.length() > 0 ? Character.toUpperCase(py.charAt(0)) : '#';
		m.setFirstLetter(f >= 'A' && f <= 'Z' ? String.valueOf(f) : "#");
	}

	@Override
	public ArrayList<ContactModel> getContactList() {
		return contactList;
	}

	@Override
	public HashMap<String, Integer> getLetterMap() {
		return letterMap;
	}

	/**
	 * Maps a–z to keypad digits and keeps other characters, e.g. "zhang" becomes "94264", so the
	 * key 942 finds it.
	 */
	private static String toKeypad(String s) {
		StringBuilder sb = new StringBuilder();
		for (char ch : s.toCharArray()) sb.append(ch >= 'a' && ch <= 'z' ? KEYPAD.charAt(ch - 'a') : ch);
		return sb.toString();
	}

	@Override
	public ArrayList<ContactModel> searchContact(String key, boolean rest) {
		String k = key.toLowerCase(Locale.US);
		boolean digits = k.matches("[0-9]+");
		ArrayList<ContactModel> result = new ArrayList<ContactModel>();
		for (ContactModel m : rest ? contactList : lastResult) {
			boolean match = (m.getName() != null && m.getName().toLowerCase(Locale.US).contains(k))
					|| m.getPinyin().startsWith(k) || m.getJianpin().startsWith(k)
					|| (digits && (toKeypad(m.getPinyin()).startsWith(k) || toKeypad(m.getJianpin()).startsWith(k)));
			for (NumberModel n : m.getPhoneList()) {
				// Spaces and dashes are removed first, so "123 45-6" matches the key "2345".
				match |= n.number != null && n.number.replaceAll("[ -]", "").contains(k);
			}
			if (match) result.add(m);
		}
		// Stored so that the next narrowed search starts from this result.
		lastResult = result;
		return result;
	}

	@Override
	public void loadCallLog() {
		// Queued on the worker thread, so it never overlaps a delete or insert.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				readCallLog();
			}
		});
	}

	/** 读出全部通话记录（新的在前），列表中每个号码只留最近一条 */
	private void readCallLog() {
		ArrayList<CallLogModel> all = new ArrayList<CallLogModel>();
		try {
			Cursor c = resolver().query(Calls.CONTENT_URI, null, null, null, null);
			if (c != null) {
				try {
					while (c.moveToNext()) {
						CallLogModel m = new CallLogModel(getString(c, Calls.NUMBER), getString(c, Calls.CACHED_NAME), (int) getLong(c, Calls.TYPE));
						m.setDate(getLong(c, Calls.DATE));
						// The provider stores seconds and the model holds milliseconds, e.g. 65
						// becomes 65000. handleCallLog divides by 1000 on the way back.
						m.setDuration((int) getLong(c, Calls.DURATION) * 1000);
						all.add(m);
					}
				} finally {
					c.close();
				}
			}
		} catch (RuntimeException e) {
			// A read failure is only logged. The sort and publish still run with whatever rows
			// were read, possibly none.
			LogUtil.e(TAG, "load call log error:", e);
		}
		// Sorting newest first makes the first entry kept for each number below its most recent
		// call.
		Collections.sort(all, new Comparator<CallLogModel>() {
			@Override
			public int compare(CallLogModel a, CallLogModel b) {
				return Long.compare(b.getDate(), a.getDate());
			}
		});
		ArrayList<CallLogModel> list = new ArrayList<CallLogModel>();
		HashSet<String> numbers = new HashSet<String>();
		for (CallLogModel m : all) {
			// HashSet.add returns false for a number already seen, which drops older calls. All
			// entries with a null number collapse to one.
			if (numbers.add(m.getNumber())) list.add(m);
		}
		// Published before the message, so a handler reading the getters sees the new lists.
		allCallLog = all;
		callLogList = list;
		sendEmptyMesage(ContactMessage.LOAD_CALLLOG_SUCCESS);
	}

	@Override
	public ArrayList<CallLogModel> getCallLogList() {
		return callLogList;
	}

	@Override
	public ArrayList<CallLogModel> getCallLogByNumber(String number) {
		ArrayList<CallLogModel> list = new ArrayList<CallLogModel>();
		for (CallLogModel m : allCallLog) {
			if (number != null && number.equals(m.getNumber())) list.add(m);
		}
		return list;
	}

	@Override
	public ArrayList<CallLogModel> getCallLogByName(String name) {
		ArrayList<CallLogModel> list = new ArrayList<CallLogModel>();
		for (CallLogModel m : allCallLog) {
			if (name != null && name.equals(m.getName())) list.add(m);
		}
		return list;
	}

	@Override
	public void delCallLogByNumber(String number) {
		delCallLog(Calls.NUMBER, number);
	}

	@Override
	public void delCallLogByName(String name) {
		delCallLog(Calls.CACHED_NAME, name);
	}

	/**
	 * Deletes every row whose column equals the value, then re-reads so the cached lists drop
	 * those rows. DEL_CALLLOG_SUCCESS is sent before the re-read's LOAD_CALLLOG_SUCCESS.
	 */
	private void delCallLog(final String column, final String value) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				resolver().delete(Calls.CONTENT_URI, column + " = ?", new String[] { value });
				sendEmptyMesage(UserMessage.DEL_CALLLOG_SUCCESS);
				readCallLog();
			}
		});
	}

	@Override
	public ContactModel getContactModel(CallLogModel log) {
		ContactModel model = new ContactModel();
		model.setCallNo(log.getNumber());
		model.setName(log.getName());
		for (ContactModel c : contactList) {
			for (NumberModel n : c.getPhoneList()) {
				if (n.number != null && n.number.equals(log.getNumber())) {
					model.setId(c.getId());
					model.setName(c.getName());
					model.setPhoneList(c.getPhoneList());
					return model;
				}
			}
		}
		return model;
	}

	@Override
	public void setCurrentCall(String number, String name) {
		currentCall = new CallLogModel(number, name, Calls.OUTGOING_TYPE);
	}

	@Override
	public CallLogModel getCurrentCall() {
		return currentCall;
	}

	/** 写入一条去电记录（时长以秒存），然后清掉当前通话，免得重复写 */
	@Override
	public void handleCallLog() {
		// The call is taken and cleared on the calling thread, so a repeated call finds null and
		// writes nothing.
		final CallLogModel call = currentCall;
		currentCall = null;
		if (call == null) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				ContentValues values = new ContentValues();
				values.put(Calls.NUMBER, call.getNumber());
				values.put(Calls.CACHED_NAME, call.getName());
				values.put(Calls.DATE, call.getDate());
				// Milliseconds back to seconds, e.g. 65000 becomes 65.
				values.put(Calls.DURATION, call.getDuration() / 1000);
				values.put(Calls.TYPE, call.getType());
				try {
					resolver().insert(Calls.CONTENT_URI, values);
				} catch (RuntimeException e) {
					LogUtil.e(TAG, "write call log error:", e);
				}
				// Re-read even when the insert failed, so the cached lists match the provider.
				readCallLog();
			}
		});
	}

	@Override
	public void submitCallback(String number) {
		SubmitCallback request = new SubmitCallback(new IReturnCallback<CallbackResult>() {
			@Override
			public void onReturn(boolean success, CallbackResult result) {
				sendMessage(success && result.code == 0 ? UserMessage.SUBMIT_CALLBACK_SUCCESS
						: UserMessage.SUBMIT_CALLBACK_ERROR, result);
			}
		});
		request.called = number;
		request.send();
	}

	@Override
	public void cancelCallback() {
		// Sent without a callback, so no message follows from it.
		new CancelCallback(null).send();
	}
}
