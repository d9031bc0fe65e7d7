/*
 * One helper that treats null, empty and whitespace-only strings as empty.
 */
package com.lanrerix.client.component.jpush;

/**
 * 推送相关的工具
 */
public class ExampleUtil {

	/**
	 * 为null、空串或只有空白时为空
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
