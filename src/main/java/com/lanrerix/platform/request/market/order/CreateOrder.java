/*
 * Posts the phone number, product id and quantity to the order creation path and reads the reply
 * into OrderResult.
 */
package com.lanrerix.platform.request.market.order;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.order.data.OrderResult;

/**
 * 创建订单
 */
public class CreateOrder extends MarketRequest<OrderResult> {
	public long id;
	public long size;

	public CreateOrder(IReturnCallback<OrderResult> callBack) {
		super(callBack);
	}

	@Override
	protected OrderResult getResultObj() {
		return new OrderResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		// The longs are boxed and turned into text by String.valueOf, so id 12 is sent as id=12
		// and an unset field as 0.
		request.addParam("id", id);
		request.addParam("size", size);
	}

	@Override
	protected String getTypeURL() {
		return "order/create.do";
	}
}
