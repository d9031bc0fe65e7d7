/*
 * Checks the SMS code for the caller-set phone and sets a password. password and repassword are
 * both sent unchanged.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 短信验证码验证并设置密码
 */
public class RequestValidate extends AuthRequest {
	public String phone;
	public String code;
	public String password;
	public String repassword;

	public RequestValidate(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", phone);
		request.addParam("code", code);
		request.addParam("password", password);
		request.addParam("repassword", repassword);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/validate.do";
	}
}
