package com.lanrerix.platform.request.message;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.message.data.MessageItem;
import com.lanrerix.platform.request.message.data.MessageResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取消息列表，每条消息是一个message元素
 */
public class RequestMessage extends BaseRequest<MessageResult> {

	public RequestMessage(IReturnCallback<MessageResult> callBack) {
		super(callBack);
	}

	@Override
	protected MessageResult getResultObj() {
		return new MessageResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected void parseData(MessageResult result, IResponseItem response) {
		Object obj = response.getResultData();
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();
			MessageItem item = null;
			int eventType;
			try {
				parser.setInput(is, request.getEncode());
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if ("message".equalsIgnoreCase(tag)) {
							item = new MessageItem();
							result.messageList.add(item);
						} else if (item == null) {
							if ("code".equalsIgnoreCase(tag)) {
								result.code = Integer.valueOf(parser.nextText());
							} else if ("msg".equalsIgnoreCase(tag)) {
								result.msg = parser.nextText();
							}
						} else if ("id".equalsIgnoreCase(tag)) {
							item.id = Integer.valueOf(parser.nextText());
						} else if ("type".equalsIgnoreCase(tag)) {
							item.type = Integer.valueOf(parser.nextText());
						} else if ("title".equalsIgnoreCase(tag)) {
							item.title = parser.nextText();
						} else if ("content".equalsIgnoreCase(tag)) {
							item.content = parser.nextText();
						} else if ("date".equalsIgnoreCase(tag)) {
							item.date = parser.nextText();
						} else if ("icon".equalsIgnoreCase(tag)) {
							item.icon = parser.nextText();
						} else if ("img".equalsIgnoreCase(tag)) {
							item.img = parser.nextText();
						} else if ("instroduction".equalsIgnoreCase(tag)) {
							item.instroduction = parser.nextText();
						} else if ("url".equalsIgnoreCase(tag)) {
							item.url = parser.nextText();
						} else if ("version".equalsIgnoreCase(tag)) {
							item.version = parser.nextText();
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

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/message.do";
	}
}
