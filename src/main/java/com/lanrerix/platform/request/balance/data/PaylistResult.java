/*
 * Filled by RequestPayList. array starts empty and grows by one entry per item element, and tip
 * comes from the tip element.
 */
package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;

import java.util.ArrayList;

/**
 * 充值方式列表
 */
public class PaylistResult extends CommonResult {
	private static final long serialVersionUID = 1L;
	public String tip;
	public ArrayList<PayListItem> array = new ArrayList<PayListItem>();
}
