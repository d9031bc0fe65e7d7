/*
 * Lists the amounts offered by one payment method. It reuses the pay_row layout with the icon
 * hidden, and each row shows the title and the amount formatted with the pay_yuan string.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.platform.request.balance.data.PayItem;

import java.util.ArrayList;

/**
 * 某种充值方式下的金额列表：名称加金额（元）
 */
public class PaySubAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<PayItem> list;

	/** type为该充值方式的类型，本列表不按类型区分显示 */
	public PaySubAdapter(Context context, ArrayList<PayItem> list, int type) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public PayItem getItem(int position) {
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
			// The icon is hidden only at inflation. Recycled rows come from this list, where the
			// icon was already hidden, so it does not need hiding again on each bind.
			convertView.findViewById(R.id.pay_icon).setVisibility(View.GONE);
		}
		PayItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.pay_title)).setText(item.title);
		((TextView) convertView.findViewById(R.id.pay_money)).setText(mContext.getString(R.string.pay_yuan, item.money));
		return convertView;
	}
}
