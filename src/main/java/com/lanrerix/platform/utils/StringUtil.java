/*
 * Blank and http-URL checks, and an escape that keeps printable ASCII and escapes every other
 * char.
 */
package com.lanrerix.platform.utils;

/**
 * 字符串工具
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		// trim drops spaces and control characters, so a whitespace-only string counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 把中文等非ASCII字符转成\\uXXXX形式，结果可以放进http头
	 */
	public static String chinaToUnicode(String str) {
		if (str == null) return null;
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			// Control characters and everything above tilde are escaped one char at a time. A char
			// 0xe9 becomes u00e9 after a backslash, and a surrogate pair becomes two escapes.
			if (c < 0x20 || c > 0x7e) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public static boolean isHttpUrl(String url) {
		return url != null && url.trim().toLowerCase().matches("https?://\\S+");
	}
}
