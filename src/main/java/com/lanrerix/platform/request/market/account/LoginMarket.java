/*
 * Posts userId as account, plus password, to the shop login path; MarketResult.parse reads
 * nothing, so the reply fills only code and msg.
 */
package com.lanrerix.platform.request.market.account;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.data.MarketResult;

/**
 * 商城登陆
 */
public class LoginMarket extends MarketRequest<MarketResult> {
	public String userId;
	public String password;

	public LoginMarket(IReturnCallback<MarketResult> callBack) {
		super(callBack);
	}

	@Override
	protected MarketResult getResultObj() {
		return new MarketResult();
	}

	/**
	 * Both fields must be set before send, because buildParams reads them then.
	 */
	@Override
	protected void buildParams() {
		request.addParam("account", userId);
		request.addParam("password", password);
	}

	@Override
	protected String getTypeURL() {
		return "account/login.do";
	}
}
