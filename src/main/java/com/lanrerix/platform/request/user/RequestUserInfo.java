/*
 * Fetches the profile of the stored user_phoneno and reads head, nick and sign into a
 * UserInfoResult.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.user.data.UserInfoResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询用户信息
 */
public class RequestUserInfo extends XmlRequest<UserInfoResult> {

	public RequestUserInfo(IReturnCallback<UserInfoResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserInfoResult getResultObj() {
		return new UserInfoResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected void parseTag(UserInfoResult result, String tag, XmlPullParser parser) throws Exception {
		if ("code".equals(tag)) {
			// code goes into the inherited retcode field.
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("head".equals(tag)) {
			result.head = parser.nextText();
		} else if ("nick".equals(tag)) {
			result.nick = parser.nextText();
		} else if ("sign".equals(tag)) {
			// The sign tag is stored in the field named sing.
			result.sing = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/userinfo.do";
	}
}
