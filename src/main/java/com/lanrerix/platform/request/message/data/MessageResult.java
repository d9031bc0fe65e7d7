/*
 * Message list reply. code stays -1 unless a code tag arrives before the first message tag.
 */
package com.lanrerix.platform.request.message.data;

import java.util.ArrayList;

/**
 * 消息列表结果
 */
public class MessageResult {
	public int code = -1;
	public String msg;
	public ArrayList<MessageItem> messageList = new ArrayList<MessageItem>();
}
