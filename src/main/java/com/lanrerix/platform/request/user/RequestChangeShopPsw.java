/*
 * Sets the merchant password for the stored user_phoneno. Only the new password is sent, with no
 * old one, and the reply is a plain code and msg.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 商家密码修改
 */
public class RequestChangeShopPsw extends AuthRequest {
	public String password;

	public RequestChangeShopPsw(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("password", password);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/changeshoppsw.do";
	}
}
