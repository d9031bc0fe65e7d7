/*
 * Looks up where a phone number is registered. It sends the caller-set phone and reads belonging
 * into a NumberCity.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.user.data.NumberCity;

import org.xmlpull.v1.XmlPullParser;

/**
 * 查询号码归属地
 */
public class RequestPhoneCity extends XmlRequest<NumberCity> {
	public String phone;

	public RequestPhoneCity(IReturnCallback<NumberCity> callBack) {
		super(callBack);
	}

	@Override
	protected NumberCity getResultObj() {
		return new NumberCity();
	}

	@Override
	protected void buildParams() {
		request.addParam("phone", phone);
	}

	@Override
	protected void parseTag(NumberCity result, String tag, XmlPullParser parser) throws Exception {
		if ("code".equals(tag)) {
			// The code tag goes into retcode, inherited from CommonResult, not into a code field
			// as in AuthRequest.
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("belonging".equals(tag)) {
			// belonging starts as an empty string in NumberCity, so a reply without this tag
			// leaves it empty rather than null.
			result.belonging = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/numbercity.do";
	}
}
