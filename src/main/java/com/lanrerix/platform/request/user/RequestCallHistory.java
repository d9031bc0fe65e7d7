/*
 * Call history query. It reuses the recharge-history parameters and parsing and overrides only the
 * endpoint, so set currentPage, startTime and endTime the same way.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.HistoryResult;

/**
 * 通话记录（参数与应答同充值记录）
 */
public class RequestCallHistory extends RequestRechargeHistory {

	public RequestCallHistory(IReturnCallback<HistoryResult> callBack) {
		super(callBack);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/callhistory.do";
	}
}
