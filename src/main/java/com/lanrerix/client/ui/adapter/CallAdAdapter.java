package com.lanrerix.client.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.platform.image.ImageLoaderManager;

import java.util.ArrayList;

/**
 * 通话界面的广告页，每页一张广告图片，点击交给PagerCallback
 */
public class CallAdAdapter extends PagerAdapter {

	private final Context mContext;
	private final ArrayList<AdModel> list;
	private PagerCallback callback;

	public CallAdAdapter(Context context, ArrayList<AdModel> list) {
		this.mContext = context;
		this.list = list;
	}

	public void setCallback(PagerCallback callback) {
		this.callback = callback;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView image = new ImageView(mContext);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoaderManager.getIntance().display(this, list.get(position).imgurl, image);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) callback.onClick(position);
			}
		});
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
