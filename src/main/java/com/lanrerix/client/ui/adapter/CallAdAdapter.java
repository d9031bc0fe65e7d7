/*
 * Shows ads on the call screen using KeyboardAdapter's one-image-per-page pager. setCallback only
 * forwards to setListener, so tapping page n reports index n to the callback.
 */
package com.lanrerix.client.ui.adapter;

import android.content.Context;

import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.model.AdModel;

import java.util.ArrayList;

/**
 * 通话界面的广告页：与拨号盘的广告页相同，点击交给PagerCallback
 */
public class CallAdAdapter extends KeyboardAdapter {

	public CallAdAdapter(Context context, ArrayList<AdModel> list) {
		super(context, list);
	}

	public void setCallback(PagerCallback callback) {
		setListener(callback);
	}
}
