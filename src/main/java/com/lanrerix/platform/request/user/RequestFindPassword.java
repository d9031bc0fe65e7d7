/*
 * Asks the server to recover the password for the given phone, sent as msisdn. The caller must set
 * phone, since nothing is read from stored config.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 密码找回：服务端把密码发到手机
 */
public class RequestFindPassword extends AuthRequest {
	public String phone;

	public RequestFindPassword(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", phone);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/findpassword.do";
	}
}
