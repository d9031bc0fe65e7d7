/*
 * Reverse lookup of a contact's name by phone number in the system contacts.
 */
package com.lanrerix.platform.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 通讯录工具
 */
public class ContactUtil {

	/**
	 * 按号码查通讯录中的名字，查不到返回null
	 */
	public static String getContactName(Context context, String number) {
		// The match is exact string equality on the stored number. The same number written with
		// spaces or a country prefix is not found.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
				Phone.NUMBER + " = ?", new String[] { number }, null);
		if (c == null) return null;
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}
}
