/*
 * Extends CommonResult with one public String field; serialVersionUID is fixed at 1.
 */
package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 银联流水号的返回结果
 */
public class UNIONResult extends CommonResult {

	private static final long serialVersionUID = 1L;

	public String tn;		//银联交易流水号
}
