/*
 * One message as sent by the server. RequestMessage fills each field from the child tag of the
 * same name.
 */
package com.lanrerix.platform.request.message.data;

/**
 * 服务端下发的一条消息
 */
public class MessageItem {
	public int id;
	public int type;
	public String title;
	public String content;
	public String date;
	public String icon;
	public String img;
	public String instroduction;
	public String url;
	public String version;
}
