/*
 * Base for shop requests. getServerKey switches the address key to SERVICES_URL_SHOP. parseTag
 * reads code and msg for every result type and passes all other start tags, the root included, to
 * the result's own parse. Subclasses only pick the result class, parameters and path.
 */
package com.lanrerix.platform.request.market;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.market.data.MarketResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 商城服务端的请求基类
 */
public abstract class MarketRequest<T extends MarketResult> extends XmlRequest<T> {

	public MarketRequest(IReturnCallback<T> callBack) {
		super(callBack);
	}

	@Override
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL_SHOP;
	}

	@Override
	protected void parseTag(T result, String tag, XmlPullParser parser) throws Exception {
		if ("code".equalsIgnoreCase(tag)) {
			result.code = Integer.valueOf(parser.nextText());
		} else if ("msg".equalsIgnoreCase(tag)) {
			result.msg = parser.nextText();
		} else {
			result.parse(tag, parser);
		}
	}
}
