/*
 * Records a share by the stored user. type is the caller-set share method, sent as an int, and the
 * reply carries only code and msg.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 分享记录
 */
public class RequestShare extends AuthRequest {
	public int type;		//分享方式

	public RequestShare(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("type", type);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/share.do";
	}
}
