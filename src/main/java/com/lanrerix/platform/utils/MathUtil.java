/*
 * Rounds a float half-up to a fixed number of decimals and returns it as a string.
 */
package com.lanrerix.platform.utils;

import java.math.BigDecimal;

/**
 * 数值格式化
 */
public class MathUtil {

	/**
	 * 四舍五入保留scale位小数，如 formatDecimal(12.5f, 2) 为 "12.50"
	 */
	public static String formatDecimal(float value, int scale) {
		// Float.toString keeps the short decimal form, so 2.345f rounds to 2.35 at scale 2. NaN or
		// infinity throws NumberFormatException.
		return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
