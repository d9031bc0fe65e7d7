package com.lanrerix.platform.request.market;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.data.MarketResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 商城服务端的请求基类
 */
public abstract class MarketRequest<T extends MarketResult> extends BaseRequest<T> {

	public MarketRequest(IReturnCallback<T> callBack) {
		super(callBack);
	}

	@Override
	protected String getServerKey() {
		return PlatformConfig.SERVICES_URL_SHOP;
	}

	@Override
	protected void parseData(T result, IResponseItem response) {
		Object obj = response.getResultData();
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();

			int eventType;
			try {
				parser.setInput(is, request.getEncode());
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							result.code = Integer.valueOf(parser.nextText());
						} else if ("msg".equalsIgnoreCase(tag)) {
							result.msg = parser.nextText();
						} else {
							result.parse(tag, parser);
						}
					}
					eventType = parser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
