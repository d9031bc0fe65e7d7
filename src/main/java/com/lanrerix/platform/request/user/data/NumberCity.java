/*
 * Phone location reply. belonging stays an empty string until a belonging tag is parsed.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 号码归属地
 */
public class NumberCity extends CommonResult {
	private static final long serialVersionUID = 1L;
	public String belonging = "";
}
