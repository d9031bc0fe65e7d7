/*
 * Supplies only the phone number from PlatformConfig and the exchange path; the result type and
 * its parsing come from AuthRequest.
 */
package com.lanrerix.platform.request.balance;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.AuthRequest;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 积分兑换话费
 */
public class RequestJifenDuihuan extends AuthRequest {

	public RequestJifenDuihuan(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/jifenduihuan.do";
	}
}
