/*
 * Changes the logged-in user's password. The phone number comes from the stored user_phoneno, the
 * old and new passwords come from the fields, and AuthRequest parses the reply. Set both password
 * fields before sending.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 更改密码
 */
public class RequestChangePassword extends AuthRequest {
	public String oldPassword;
	public String newPassword;

	public RequestChangePassword(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("oldpassword", oldPassword);
		request.addParam("newpassword", newPassword);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/changepassword.do";
	}
}
