/*
 * Shows contact search results on the dial screen. Each row has the name and a number, hides the
 * info text, and its detail button hands the contact to an optional ContactCallback.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.component.callback.ContactCallback;
import com.lanrerix.client.model.ContactModel;

import java.util.ArrayList;

/**
 * 拨号页的联系人搜索结果，显示名字和第一个号码
 */
public class SearchAdapter extends DialRowAdapter<ContactModel> {
	private ContactCallback callback;

	public SearchAdapter(Context context, ArrayList<ContactModel> list) {
		super(context, list);
	}

	public void setCallback(ContactCallback callback) {
		this.callback = callback;
	}

	@Override
	protected void bind(final ContactModel item, TextView name, TextView number, TextView info, View detail) {
		name.setText(item.getName());
		// The first entry of the phone list wins; when the list is null or empty, getCallNo is
		// shown instead.
		number.setText(item.getPhoneList() != null && item.getPhoneList().size() > 0 ? item.getPhoneList().get(0).number : item.getCallNo());
		info.setVisibility(View.GONE);
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is read at tap time; with none set, the tap is ignored.
				if (callback != null) callback.onDetail(item);
			}
		});
	}
}
