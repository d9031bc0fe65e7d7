/*
 * Fills the member grid. Each cell shows an entry's title and an icon. An entry with a nonzero
 * resId uses that local drawable. Any other entry first shows a placeholder and then loads a
 * network image, taking icon when it is set and imgurl otherwise.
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
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 会员页九宫格：固定入口用本地图标（resId），广告用网络图标（icon，没有时用imgurl）
 */
public class MemberGridAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<AdModel> list;

	public MemberGridAdapter(Context context, ArrayList<AdModel> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AdModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.member_grid_item, parent, false);
		}
		AdModel model = list.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.grid_icon);
		((TextView) convertView.findViewById(R.id.grid_title)).setText(model.title);
		// A resId of 0 means the entry has no local icon; Android does not use 0 as a resource id.
		if (model.resId != 0) {
			icon.setImageResource(model.resId);
		} else {
			// The placeholder goes in first so that a recycled cell does not keep showing the
			// previous entry's image while the new one loads.
			icon.setImageResource(R.drawable.other_tou);
			// For example, an entry with an empty icon and a non-empty imgurl loads imgurl; if
			// icon is set, imgurl is ignored.
			ImageLoaderManager.getIntance().display(this, StringUtil.isNullOrEmpty(model.icon) ? model.imgurl : model.icon, icon);
		}
		return convertView;
	}
}
