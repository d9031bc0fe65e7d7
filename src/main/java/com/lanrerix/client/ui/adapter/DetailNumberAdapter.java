/*
 * Lists one contact's phone numbers on the detail screen. Each row shows the number and the
 * system's label for its phone type, and hides the info text and the detail button.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.model.NumberModel;

import java.util.ArrayList;

/**
 * 详情页的号码列表：号码和号码类型
 */
public class DetailNumberAdapter extends DialRowAdapter<NumberModel> {

	public DetailNumberAdapter(Context context, ArrayList<NumberModel> list) {
		super(context, list);
	}

	@Override
	protected void bind(NumberModel item, TextView name, TextView number, TextView info, View detail) {
		name.setText(item.number);
		// The label comes from the platform's Phone.getTypeLabel for the stored type, with an
		// empty string passed as the custom label.
		number.setText(Phone.getTypeLabel(mContext.getResources(), item.type, ""));
		info.setVisibility(View.GONE);
		detail.setVisibility(View.GONE);
	}
}
