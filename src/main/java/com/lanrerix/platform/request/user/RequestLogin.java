/*
 * Logs in with the caller-set phone and password. AuthRequest collects the update fields and user_
 * settings that the login reply may carry.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 登录
 */
public class RequestLogin extends AuthRequest {
	public String phone;
	public String password;

	public RequestLogin(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", phone);
		request.addParam("password", password);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/login.do";
	}
}
