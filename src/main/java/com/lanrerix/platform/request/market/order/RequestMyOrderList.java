/*
 * Posts only the phone number from PlatformConfig and collects every order element of the reply
 * into OrderResult.orderList, one Order per element. code and msg are read by MarketRequest.
 */
package com.lanrerix.platform.request.market.order;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.order.data.OrderResult;

/**
 * 查询我的所有订单
 */
public class RequestMyOrderList extends MarketRequest<OrderResult> {

	public RequestMyOrderList(IReturnCallback<OrderResult> callBack) {
		super(callBack);
	}

	@Override
	protected OrderResult getResultObj() {
		return new OrderResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected String getTypeURL() {
		return "order/list.do";
	}
}
