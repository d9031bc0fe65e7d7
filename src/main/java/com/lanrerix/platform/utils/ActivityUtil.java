/*
 * Opens system screens through intents. It can open an SMS composer prefilled with a number and
 * body, a new-contact form prefilled with a number, or the edit screen of a contact found by
 * display name.
 */
package com.lanrerix.platform.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * 打开系统界面：短信、新建联系人、编辑联系人
 */
public class ActivityUtil {

	public static void sendSms(Context context, String number, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		// sms_body is the extra the SMS app reads to prefill the message text.
		intent.putExtra("sms_body", body);
		context.startActivity(intent);
	}

	public static void addContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		context.startActivity(intent);
	}

	/**
	 * 按名字找到联系人后打开系统的编辑界面，找不到则不动
	 */
	public static void editContact(Context context, String name) {
		// Queries the phone rows whose display name equals name exactly. A contact with several
		// numbers gives several rows, all with the same contact id.
		Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID },
				Phone.DISPLAY_NAME + " = ?", new String[] { name }, null);
		if (c == null) return;
		try {
			// Only the first matching row is used, so when two contacts share a name, the first
			// one returned is edited.
			if (c.moveToFirst()) {
				context.startActivity(new Intent(Intent.ACTION_EDIT,
						ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, c.getLong(0))));
			}
		} finally {
			// Closing in finally releases the cursor even if startActivity throws.
			c.close();
		}
	}
}
