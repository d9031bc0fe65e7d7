/*
 * Registers a new account with the caller-set phone and password. The parameters match
 * RequestLogin; only the endpoint differs.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 注册
 */
public class RequestRegister extends AuthRequest {
	public String phone;
	public String password;

	public RequestRegister(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", phone);
		request.addParam("password", password);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/register.do";
	}
}
