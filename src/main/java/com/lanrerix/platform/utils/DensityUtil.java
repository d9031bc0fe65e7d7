/*
 * Reads the screen size and converts dp to px using the context's display metrics.
 */
package com.lanrerix.platform.utils;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

	public static int getDisplayWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11 dp at density 1.5 gives
		// 16.5 + 0.5, which casts to 17.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
