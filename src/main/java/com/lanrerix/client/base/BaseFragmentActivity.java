/*
 * Same lifecycle wiring as the base Activity, for a support FragmentActivity. onCreate runs
 * initLogics and then registers a main-looper Handler with MessageCenter, and onDestroy
 * unregisters it. handleStateMessage is where subclasses handle incoming messages.
 */
package com.lanrerix.client.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.lanrerix.platform.base.MessageCenter;

/**
 * 界面基类：创建时取逻辑对象并向MessageCenter注册自己的Handler，销毁时注销
 */
public class BaseFragmentActivity extends FragmentActivity {

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLogics();
		MessageCenter.getInstance().register(mHandler);
	}

	@Override
	protected void onDestroy() {
		MessageCenter.getInstance().unregister(mHandler);
		super.onDestroy();
	}

	protected void initLogics() {
	}

	protected void handleStateMessage(Message message) {
	}

	/**
	 * Exposes the registered Handler so subclasses can post their own messages into the same
	 * handleStateMessage path.
	 */
	protected Handler getHandler() {
		return mHandler;
	}

	protected void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
}
