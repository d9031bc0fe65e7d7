/*
 * Keeps one process-wide map from string keys to objects so one screen can hand an object to
 * another. Every access is synchronized on the class, and entries stay until overwritten or read
 * with remove set.
 */
package com.lanrerix.platform.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面之间传递对象：进程内的键值表
 */
public class PassValueUtil {

	private static final Map<String, Object> values = new HashMap<String, Object>();

	public static synchronized void putValue(String key, Object value) {
		values.put(key, value);
	}

	public static synchronized Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * remove为true时读出后即移除
	 */
	public static synchronized Object getValue(String key, boolean remove) {
		// A null result means either no entry or a stored null, since HashMap accepts both.
		return remove ? values.remove(key) : values.get(key);
	}
}
