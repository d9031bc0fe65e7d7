/*
 * Message list: each row shows the message title and date, plus a new-message marker for unread
 * messages. Rows are inflated from item_message once and then reused.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.client.model.MessageModel;

import java.util.ArrayList;

/**
 * 消息列表，未读的显示标记
 */
public class MessageListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MessageModel> mList;

	public MessageListAdapter(Context context, ArrayList<MessageModel> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message, parent, false);
		}
		MessageModel model = mList.get(position);
		((TextView) convertView.findViewById(R.id.message_title)).setText(model.title);
		((TextView) convertView.findViewById(R.id.message_date)).setText(model.date);
		// Only state 0 shows the marker; any other value hides it. The visibility is set on every
		// bind because a recycled row may still carry the previous message's marker.
		convertView.findViewById(R.id.message_new).setVisibility(model.state == 0 ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
