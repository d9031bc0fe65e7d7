/*
 * 推送SDK的替身（stand-in）：不连接任何推送服务。
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Ignores the flag; the real SDK toggles its debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context ctx) {
	}
}
