/*
 * Callback for opening the detail view of either a contact or a call-log entry; the argument type
 * picks the overload.
 */
package com.lanrerix.client.component.callback;

import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.client.model.ContactModel;

/**
 * 查看联系人或通话记录详情的回调
 */
public interface ContactCallback {
	void onDetail(ContactModel model);

	void onDetail(CallLogModel model);
}
