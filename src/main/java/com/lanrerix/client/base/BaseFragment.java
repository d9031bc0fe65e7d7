/*
 * Fragment version of the base Activity. onCreate runs initLogics and then registers a main-looper
 * Handler with MessageCenter that forwards every message to handleStateMessage. onDestroy
 * unregisters that Handler again.
 */
package com.lanrerix.client.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanrerix.platform.base.MessageCenter;

/**
 * Fragment基类：创建时取逻辑对象并向MessageCenter注册自己的Handler，销毁时注销
 */
public class BaseFragment extends Fragment {

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			handleStateMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLogics();
		MessageCenter.getInstance().register(mHandler);
	}

	@Override
	public void onDestroy() {
		MessageCenter.getInstance().unregister(mHandler);
		super.onDestroy();
	}

	protected void initLogics() {
	}

	protected void handleStateMessage(Message message) {
	}

	protected void showToast(int resId) {
		// getActivity returns null while the fragment is detached, so call these helpers only
		// while it is attached.
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}
}
