/*
 * Feeds the reply string to a pull parser and calls parseTag for every start tag in document
 * order, nested or not. Subclasses therefore see a flat sequence of tag names and track their
 * current item themselves.
 */
package com.lanrerix.platform.request;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * XML应答的请求基类：用XmlPullParser解析应答，每个开始标签交给parseTag
 */
public abstract class XmlRequest<T> extends BaseRequest<T> {

	public XmlRequest(IReturnCallback<T> callBack) {
		super(callBack);
	}

	protected abstract void parseTag(T result, String tag, XmlPullParser parser) throws Exception;

	@Override
	protected void parseData(T result, IResponseItem response) {
		Object obj = response.getResultData();
		// A reply that is not a String is skipped, leaving the result as created.
		if (obj instanceof String) {
			try {
				InputStream is = new ByteArrayInputStream(((String) obj).getBytes(request.getEncode()));
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, request.getEncode());
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						parseTag(result, parser.getName(), parser);
					}
					// After nextText the parser sits on the END_TAG, so next moves past it. An
					// exception ends the walk but is caught, so send still reports success with
					// the fields parsed so far.
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
