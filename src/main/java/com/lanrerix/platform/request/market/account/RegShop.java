/*
 * Posts account, password and companyName, the last under the key company, to the shop
 * registration path. The plain MarketResult keeps only code and msg.
 */
package com.lanrerix.platform.request.market.account;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.data.MarketResult;

/**
 * 申请商城账号
 */
public class RegShop extends MarketRequest<MarketResult> {
	public String account;
	public String password;
	public String companyName;

	public RegShop(IReturnCallback<MarketResult> callBack) {
		super(callBack);
	}

	@Override
	protected MarketResult getResultObj() {
		return new MarketResult();
	}

	/**
	 * Set all three fields before send; null ones are posted with empty values.
	 */
	@Override
	protected void buildParams() {
		request.addParam("account", account);
		request.addParam("password", password);
		request.addParam("company", companyName);
	}

	@Override
	protected String getTypeURL() {
		return "account/reg.do";
	}
}
