/*
 * Daily check-in for the stored user_phoneno. It takes no caller fields and sends only the phone
 * number.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 签到：code 0成功，1今天已签到
 */
public class RequestSign extends AuthRequest {

	public RequestSign(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/sign.do";
	}
}
