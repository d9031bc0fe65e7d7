/*
 * sendMessage may be called from any thread. Delivery runs later on the main looper and reaches
 * each handler registered at that moment, by calling handleMessage directly rather than going
 * through the handler's queue.
 */
package com.lanrerix.platform.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：把逻辑层的消息在主线程上分发给所有已注册的界面Handler
 */
public class MessageCenter {

	private static final MessageCenter instance = new MessageCenter();

	private final List<Handler> handlers = new ArrayList<Handler>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static MessageCenter getInstance() {
		return instance;
	}

	public synchronized void register(Handler handler) {
		// Duplicates are ignored, so a handler receives each message once.
		if (!handlers.contains(handler)) handlers.add(handler);
	}

	public synchronized void unregister(Handler handler) {
		handlers.remove(handler);
	}

	public void sendEmptyMessage(int what) {
		sendMessage(what, null);
	}

	public void sendMessage(final int what, final Object obj) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				List<Handler> copy;
				synchronized (MessageCenter.this) {
					// A snapshot is taken under the lock, so handlers can register or unregister
					// during delivery without disturbing the loop.
					copy = new ArrayList<Handler>(handlers);
				}
				for (Handler handler : copy) {
					handler.handleMessage(Message.obtain(handler, what, obj));
				}
			}
		});
	}
}
