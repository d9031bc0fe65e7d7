/*
 * Fetches the message list for the phone number stored under user_phoneno and parses the XML reply
 * into a MessageResult. parseTag is fed one tag at a time. The code and msg tags fill the result
 * header, each message tag appends a MessageItem, and later field tags fill the newest item.
 */
package com.lanrerix.platform.request.message;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.message.data.MessageItem;
import com.lanrerix.platform.request.message.data.MessageResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取消息列表，每条消息是一个message元素
 */
public class RequestMessage extends XmlRequest<MessageResult> {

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
	protected void parseTag(MessageResult result, String tag, XmlPullParser parser) throws Exception {
		// The newest item is looked up before the tag is handled. While no message has started,
		// code and msg go to the result. Once an item exists, a code or msg tag falls into the
		// item chain, matches nothing and is ignored. For example, code, message, id sets
		// result.code and item.id, but message, code leaves result.code at -1.
		MessageItem item = result.messageList.isEmpty() ? null : result.messageList.get(result.messageList.size() - 1);
		if ("message".equalsIgnoreCase(tag)) {
			result.messageList.add(new MessageItem());
		} else if (item == null) {
			if ("code".equalsIgnoreCase(tag)) {
				result.code = Integer.valueOf(parser.nextText());
			} else if ("msg".equalsIgnoreCase(tag)) {
				result.msg = parser.nextText();
			}
		} else if ("id".equalsIgnoreCase(tag)) {
			// Integer.valueOf throws NumberFormatException on non-numeric text. The Integer it
			// returns is unboxed into the int field.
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

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/message.do";
	}
}
