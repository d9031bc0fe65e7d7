/*
 * 推送SDK的替身（stand-in）：只记下调试开关和初始化的应用，不连接任何推送服务。
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	static boolean debugMode;
	static Context context;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}
}
