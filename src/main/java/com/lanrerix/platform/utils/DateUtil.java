/*
 * Formats a millisecond duration as a clock string.
 */
package com.lanrerix.platform.utils;

import java.util.Locale;

/**
 * 时间工具
 */
public class DateUtil {

	/**
	 * 毫秒转成"分:秒"，满一小时为"时:分:秒"，如3000为"00:03"
	 */
	public static String formatRemainTime(int ms) {
		// Integer division drops leftover milliseconds. 3725000 gives 3725 s, shown as 01:02:05;
		// 125000 gives 02:05; 999 gives 00:00.
		int s = ms / 1000;
		if (s >= 3600) return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
	}
}
