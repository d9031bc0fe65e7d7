/*
 * Fills the shared dial row with one call-log entry. It shows the name, or the number when the
 * name is null or empty, then the number and the call start as month-day and time. The detail
 * button hands the entry to an optional ContactCallback.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.model.CallLogModel;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 拨号页的通话记录列表，详情按钮回调ContactCallback
 */
public class CallLogAdapter extends DialRowAdapter<CallLogModel> {
	private ContactCallback callback;

	public CallLogAdapter(Context context, ArrayList<CallLogModel> list) {
		super(context, list);
	}

	public void setCallback(ContactCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void bind(final CallLogModel item, TextView name, TextView number, TextView info, View detail) {
		// For example, an entry with an empty name and number 10086 shows 10086 in both the name
		// and number fields.
		name.setText(StringUtil.isNullOrEmpty(item.getName()) ? item.getNumber() : item.getName());
		number.setText(item.getNumber());
		info.setText(DateFormat.format("MM-dd kk:mm", item.getDate()));
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback field is read when the click happens, so a callback set after
				// binding still receives taps; with none set, the tap does nothing.
				if (callback != null) callback.onDetail(item);
			}
		});
	}
}
