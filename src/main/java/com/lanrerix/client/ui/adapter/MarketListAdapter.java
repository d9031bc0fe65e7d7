/*
 * Product list: each row shows the product's name and price, using item_product inflated once per
 * row view and reused afterwards.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priveto.hb.R;
import com.lanrerix.platform.request.market.product.data.Product;

import java.util.ArrayList;

/**
 * 商品列表：名称和价格
 */
public class MarketListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Product> mList;

	public MarketListAdapter(Context context, ArrayList<Product> list) {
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
		// Ids come from the product itself rather than the position, so an id stays with its
		// product when the list order changes.
		return mList.get(position).id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_product, parent, false);
		}
		Product product = mList.get(position);
		((TextView) convertView.findViewById(R.id.product_name)).setText(product.name);
		((TextView) convertView.findViewById(R.id.product_price)).setText(product.price);
		return convertView;
	}
}
