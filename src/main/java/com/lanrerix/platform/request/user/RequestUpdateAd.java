package com.lanrerix.platform.request.user;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.user.data.UserAuthResult;

/**
 * 更新广告（以管理员身份）
 */
public class RequestUpdateAd extends AuthRequest {
	public String title;
	public String content;
	public String infoUrl;
	public String infoTitle;
	public String infoImgUrl;
	public int expUser;
	public int clickUser;
	public String adId;
	public String state;

	public RequestUpdateAd(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("adminaccount", ClientConfig.AdminAccount);
		request.addParam("adminpassword", ClientConfig.AdminPassword);
		request.addParam("advertid", adId);
		request.addParam("state", state);
		request.addParam("title", title);
		request.addParam("content", content);
		request.addParam("infourl", infoUrl);
		request.addParam("infotitle", infoTitle);
		request.addParam("infoimgurl", infoImgUrl);
		request.addParam("expuser", expUser);
		request.addParam("clickuser", clickUser);
	}

	@Override
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL_AD_ADMIN;
	}

	@Override
	protected String getTypeURL() {
		return "updateadvert.do";
	}
}
