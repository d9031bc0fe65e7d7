/*
 * Shared base for user requests whose reply is a UserAuthResult. Subclasses supply only the
 * parameters and the URL. Parsing here fills code and msg, the update fields, and every tag
 * beginning with user_ into the settings map.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.user.data.UserAuthResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 只需code、msg的用户请求；登录另带升级信息与user_开头的设置项
 */
public abstract class AuthRequest extends XmlRequest<UserAuthResult> {

	public AuthRequest(IReturnCallback<UserAuthResult> callBack) {
		super(callBack);
	}

	@Override
	protected UserAuthResult getResultObj() {
		return new UserAuthResult();
	}

	@Override
	protected void parseTag(UserAuthResult result, String tag, XmlPullParser parser) throws Exception {
		// Unlike the setting requests, tags are compared case-sensitively, so only lowercase
		// updatetype and updateurl are recognised.
		if ("code".equals(tag)) {
			result.code = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("updatetype".equals(tag)) {
			result.updateType = Integer.parseInt(parser.nextText());
		} else if ("updateurl".equals(tag)) {
			result.updateUrl = parser.nextText();
		} else if (tag.startsWith("user_")) {
			// The tag itself is the key, so a repeated user_ tag overwrites the earlier value.
			result.settings.put(tag, parser.nextText());
		}
	}
}
