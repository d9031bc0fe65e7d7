/*
 * Updates nick and sign for the stored user_phoneno. Both fields are passed to addParam whether or
 * not they were set.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 更新用户信息
 */
public class RequestUpdateUser extends AuthRequest {
	public String nick;
	public String sign;

	public RequestUpdateUser(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("nick", nick);
		request.addParam("sign", sign);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/updateuser.do";
	}
}
