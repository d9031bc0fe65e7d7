/*
 * Edits an existing ad. It sends everything RequestUploadAd sends, then adds advertid and state,
 * and it inherits that class's ad-admin server key.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 更新广告（以管理员身份；参数同上传广告，另加广告id与状态）
 */
public class RequestUpdateAd extends RequestUploadAd {
	public String adId;
	public String state;

	public RequestUpdateAd(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		// Calling super first puts the admin credentials and ad content on the request before the
		// update fields are added.
		super.buildParams();
		request.addParam("advertid", adId);
		request.addParam("state", state);
	}

	@Override
	protected String getTypeURL() {
		return "updateadvert.do";
	}
}
