/*
 * MarketRequest sets code and msg; code stays -1 when the reply has no code element or the request
 * failed.
 */
package com.lanrerix.platform.request.market.data;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 商城应答：code为0时成功，msg为提示文字
 */
public class MarketResult {
	public int code = -1;
	public String msg;

	/**
	 * 读code、msg以外的元素，列表结果改写它
	 */
	public void parse(String tag, XmlPullParser parser) throws XmlPullParserException, IOException {
	}
}
