/*
 * Reads entries of a String-to-Object map as a requested type. String and boolean reads accept any
 * stored value. The numeric reads go through getNumber, which accepts Number values and numeric
 * strings parsed as BigDecimal.
 */
package com.lanrerix.platform.base.data;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 可序列化的键值数据：按需要的类型读取，存入的类型不同时自动转换，缺少或无法转换时返回默认值
 */
public class BaseItem extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public String getString(String key) {
		return getString(key, null);
	}

	public String getString(String key, String defaultv) {
		Object v = get(key);
		// Any non-null value is converted with String.valueOf, so 5 gives "5"; only a missing key
		// or a null value returns the default.
		return v == null ? defaultv : String.valueOf(v);
	}

	public int getInt(String key) {
		return getInt(key, 0);
	}

	public int getInt(String key, int defaultv) {
		Number n = getNumber(key);
		// Fractions are truncated by the Number conversion, so "3.9" reads as 3.
		return n == null ? defaultv : n.intValue();
	}

	public float getFloat(String key) {
		return getFloat(key, 0f);
	}

	public float getFloat(String key, float defaultv) {
		Number n = getNumber(key);
		return n == null ? defaultv : n.floatValue();
	}

	public double getDouble(String key) {
		return getDouble(key, 0d);
	}

	public double getDouble(String key, double defaultv) {
		Number n = getNumber(key);
		return n == null ? defaultv : n.doubleValue();
	}

	public long getLong(String key) {
		return getLong(key, 0L);
	}

	public long getLong(String key, long defaultv) {
		Number n = getNumber(key);
		return n == null ? defaultv : n.longValue();
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defaultv) {
		Object v = get(key);
		// Checks run in order: a Boolean, then the text "true" or "false" in any case, then a
		// number where any non-zero value is true. For example, "TRUE" gives true, 0.0 false and
		// "2" true; anything else gives the default.
		if (v instanceof Boolean) return (Boolean) v;
		String s = v == null ? null : v.toString().trim();
		if ("true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s)) return Boolean.parseBoolean(s);
		Number n = getNumber(key);
		return n == null ? defaultv : n.doubleValue() != 0;
	}

	// 数值或数字字符串转成数值，其它返回null
	private Number getNumber(String key) {
		Object v = get(key);
		if (v instanceof Number) return (Number) v;
		if (v instanceof String) {
			try {
				// Whitespace is trimmed before parsing, so " 12 " reads as 12; an unparsable
				// string returns null, and the caller then uses its default.
				return new BigDecimal(((String) v).trim());
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
