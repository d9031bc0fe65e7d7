/*
 * Lists the payment methods. Each row of pay_row shows a local icon and the method's title, and
 * rows are reused between positions.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.platform.request.balance.data.PayListItem;

import java.util.ArrayList;

/**
 * 充值方式列表：图标加名称
 */
public class PayListAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<PayListItem> list;

	public PayListAdapter(Context context, ArrayList<PayListItem> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PayListItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pay_row, parent, false);
		}
		PayListItem item = list.get(position);
		((ImageView) convertView.findViewById(R.id.pay_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.pay_title)).setText(item.title);
		return convertView;
	}
}
