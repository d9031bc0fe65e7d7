/*
 * Holds the Context given to the constructor and forwards a message id, with or without an object,
 * to MessageCenter.getInstance(); TAG is the concrete subclass's simple name.
 */
package com.lanrerix.platform.base.logic;

import android.content.Context;

import com.lanrerix.platform.base.MessageCenter;

/**
 * 逻辑基类：通过MessageCenter把结果以消息id发给界面
 */
public class BaseLogic implements IBaseLogic {

	protected final String TAG = getClass().getSimpleName();

	protected Context mContext;

	public BaseLogic(Context context) {
		mContext = context;
	}

	protected void sendEmptyMesage(int what) {
		MessageCenter.getInstance().sendEmptyMessage(what);
	}

	protected void sendMessage(int what, Object obj) {
		MessageCenter.getInstance().sendMessage(what, obj);
	}
}
