package com.lanrerix.platform.request.contact;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.contact.data.CallbackResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 请求服务器回拨
 */
public class SubmitCallback extends BaseRequest<CallbackResult> {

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

	@Override
	protected void parseData(CallbackResult result, IResponseItem response) {
		parse(result, response, request.getEncode());
	}

	/** 取出code与msg，取消回拨也用它 */
	static void parse(CallbackResult result, IResponseItem response, String encode) {
		Object obj = response.getResultData();
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(is, encode);
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							result.code = Integer.valueOf(parser.nextText());
						} else if ("msg".equalsIgnoreCase(tag)) {
							result.msg = parser.nextText();
						}
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/callback.do";
	}
}
