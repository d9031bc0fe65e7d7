/*
 * Lists each call behind one call-log entry on the detail screen, showing the full date and time,
 * a call type label and the duration, and hiding the row's detail button.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.model.CallLogModel;

import java.util.ArrayList;

/**
 * 通话记录详情页的通话列表：时间、类型、时长
 */
public class DetailCallLogAdapter extends DialRowAdapter<CallLogModel> {

	public DetailCallLogAdapter(Context context, ArrayList<CallLogModel> list) {
		super(context, list);
	}

	@Override
	protected void bind(CallLogModel item, TextView name, TextView number, TextView info, View detail) {
		String[] types = mContext.getResources().getStringArray(R.array.dial_call_types);
		name.setText(DateFormat.format("yyyy-MM-dd kk:mm", item.getDate()));
		// The type indexes dial_call_types from 1, so type 1 shows types[0]; zero, negative or too
		// large types show an empty label instead of throwing.
		number.setText(item.getType() > 0 && item.getType() <= types.length ? types[item.getType() - 1] : "");
		// Duration is kept in milliseconds, and integer division gives whole seconds: 65400
		// becomes 65.
		info.setText(mContext.getString(R.string.dial_duration, item.getDuration() / 1000));
		detail.setVisibility(View.GONE);
	}
}
