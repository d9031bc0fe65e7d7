/*
 * Posts an order number, mobile number and amount to the quick pay path; result handling comes
 * from AuthRequest.
 */
package com.lanrerix.platform.request.balance;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.AuthRequest;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 快捷支付下单：code 0成功，1订单已存在
 */
public class RequestQuickPay extends AuthRequest {
	public String orderNo;
	public String mobile;
	public String amount;

	public RequestQuickPay(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		// Reads the public fields at send time, so set them first; an unset field is sent with an
		// empty value, as orderno=.
		request.addParam("orderno", orderNo);
		request.addParam("msisdn", mobile);
		request.addParam("amount", amount);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/quickpay.do";
	}
}
