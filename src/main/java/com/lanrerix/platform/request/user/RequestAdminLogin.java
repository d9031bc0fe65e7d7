/*
 * Logs in an ad administrator with the caller-set username and password, sent as adminaccount and
 * adminpassword.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 广告管理员登录
 */
public class RequestAdminLogin extends AuthRequest {
	public String username;
	public String password;

	public RequestAdminLogin(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("adminaccount", username);
		request.addParam("adminpassword", password);
	}

	/**
	 * Sends the request to the ad-admin service. The type URL below is relative to that service
	 * and has no lanrerix/api2 prefix.
	 */
	@Override
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL_AD_ADMIN;
	}

	@Override
	protected String getTypeURL() {
		return "adminlogin.do";
	}
}
