/*
 * Posts the account and password from PlatformConfig together with the called number, then reads
 * code and msg from the XML reply into a CallbackResult.
 */
package com.lanrerix.platform.request.contact;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.contact.data.CallbackResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 请求服务器回拨
 */
public class SubmitCallback extends XmlRequest<CallbackResult> {

	/**
	 * Read by buildParams at send time; if left null it is posted with an empty value.
	 */
	public String called;		//被叫号码

	public SubmitCallback(IReturnCallback<CallbackResult> callBack) {
		super(callBack);
	}

	@Override
	protected CallbackResult getResultObj() {
		return new CallbackResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("account", PlatformConfig.getString("user_phoneno"));
		request.addParam("password", PlatformConfig.getString("user_password"));
		request.addParam("called", called);
	}

	/** 取出code与msg，取消回拨也用它 */
	@Override
	protected void parseTag(CallbackResult result, String tag, XmlPullParser parser) throws Exception {
		// Matches case-insensitively at any depth, and if a tag repeats the last one wins.
		// Non-numeric code text throws, ends parsing and leaves code at its earlier value.
		if ("code".equalsIgnoreCase(tag)) {
			result.code = Integer.valueOf(parser.nextText());
		} else if ("msg".equalsIgnoreCase(tag)) {
			result.msg = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/callback.do";
	}
}
