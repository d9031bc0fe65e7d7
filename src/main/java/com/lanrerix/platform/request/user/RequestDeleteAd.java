/*
 * Deletes an ad through the ad-admin service. Unlike RequestUploadAd, the admin credentials come
 * from the caller-set username and password fields rather than from ClientConfig. adId is sent as
 * an int advertid.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 删除广告
 */
public class RequestDeleteAd extends AuthRequest {
	public int adId;
	public String username;
	public String password;

	public RequestDeleteAd(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("adminaccount", username);
		request.addParam("adminpassword", password);
		request.addParam("advertid", adId);
	}

	@Override
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL_AD_ADMIN;
	}

	@Override
	protected String getTypeURL() {
		return "deleteadvert.do";
	}
}
