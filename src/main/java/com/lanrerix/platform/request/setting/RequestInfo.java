/*
 * Fetches a piece of info selected by type and parses code, msg, content and version into an
 * InfoResult. Set type before buildParams runs; otherwise the int default 0 is passed.
 */
package com.lanrerix.platform.request.setting;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.setting.data.InfoResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取信息（按类型）
 */
public class RequestInfo extends XmlRequest<InfoResult> {
	public int type;			//信息类型

	public RequestInfo(IReturnCallback<InfoResult> callBack) {
		super(callBack);
	}

	@Override
	protected InfoResult getResultObj() {
		return new InfoResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("type", type);
	}

	@Override
	protected void parseTag(InfoResult result, String tag, XmlPullParser parser) throws Exception {
		// Matching ignores case. Any other tag leaves the result untouched, so missing fields stay
		// null and code stays -1.
		if ("code".equalsIgnoreCase(tag)) {
			result.code = Integer.valueOf(parser.nextText());
		} else if ("msg".equalsIgnoreCase(tag)) {
			result.msg = parser.nextText();
		} else if ("content".equalsIgnoreCase(tag)) {
			result.content = parser.nextText();
		} else if ("version".equalsIgnoreCase(tag)) {
			result.version = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/info.do";
	}
}
