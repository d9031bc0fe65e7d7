/*
 * Shared reply for recharge history and call history. array holds one line of text per item tag,
 * in reply order.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

/**
 * 充值记录、通话记录：每条一行文字
 */
public class HistoryResult extends CommonResult {
	private static final long serialVersionUID = 1L;
	public ArrayList<String> array = new ArrayList<String>();
}
