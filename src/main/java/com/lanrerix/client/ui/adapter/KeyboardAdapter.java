/*
 * Builds the ad pages for a ViewPager. Each page is a new full-size ImageView carrying the ad
 * title as its content description; the image is loaded from imgurl only when that is an http
 * address. A tap reports the page index to an optional PagerCallback. The page view itself is the
 * key object the pager tracks, and it is added to and removed from the container directly.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.utils.StringUtil;

import java.util.ArrayList;

/**
 * 广告页适配器：每页一张广告图片，点击回调PagerCallback
 */
public class KeyboardAdapter extends PagerAdapter {
	private final Context mContext;
	private final ArrayList<AdModel> list;
	private PagerCallback listener;

	public KeyboardAdapter(Context context, ArrayList<AdModel> list) {
		mContext = context;
		this.list = list;
	}

	public void setListener(PagerCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so an identity check is enough to match a page
		// to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView view = new ImageView(mContext);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setContentDescription(list.get(position).title);
		// If imgurl is not an http address the image stays empty, but the page still exists and
		// can still be tapped.
		if (StringUtil.isHttpUrl(list.get(position).imgurl)) {
			ImageLoaderManager.getIntance().display(this, list.get(position).imgurl, view);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is captured when the page is built; since getItemPosition forces
				// rebuilding after a data change, it matches the current list.
				if (listener != null) listener.onClick(position);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/**
	 * 列表刷新后重建所有页
	 */
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE tells the pager to drop every page on notifyDataSetChanged, so pages are
		// always rebuilt from the current list.
		return POSITION_NONE;
	}
}
