/*
 * Base for the dial-screen lists that share the item_dial row. getView inflates a row or reuses a
 * recycled one, finds its name, number, info and detail views, and passes them with the item to
 * the subclass's bind. Each subclass fills or hides those four views itself.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priveto.hb.R;

import java.util.ArrayList;

/**
 * 拨号页各列表共用的行（item_dial：名字、号码、信息、详情按钮）
 */
abstract class DialRowAdapter<T> extends BaseAdapter {
	protected final Context mContext;
	protected final ArrayList<T> list;

	DialRowAdapter(Context context, ArrayList<T> list) {
		mContext = context;
		this.list = list;
	}

	/**
	 * 填充一行；不需要的视图由子类隐藏
	 */
	protected abstract void bind(T item, TextView name, TextView number, TextView info, View detail);

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown and getView is never asked for a
		// position.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dial, parent, false);
		}
		// Views are looked up again on every bind. A recycled row keeps whatever text, visibility
		// or listener its last bind set, so bind must set every state it relies on.
		bind(list.get(position), (TextView) convertView.findViewById(R.id.item_name), (TextView) convertView.findViewById(R.id.item_number),
				(TextView) convertView.findViewById(R.id.item_info), convertView.findViewById(R.id.item_detail));
		return convertView;
	}
}
