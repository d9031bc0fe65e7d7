/*
 * Submits feedback for the stored user. The caller sets the comment text and an int level, and
 * both are sent with the phone number from user_phoneno.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 意见反馈
 */
public class RequestSendOpinion extends AuthRequest {
	public String comment;
	public int level;

	public RequestSendOpinion(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("comment", comment);
		request.addParam("level", level);
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/opinion.do";
	}
}
