/*
 * Info reply. code starts at -1, so a missing code tag can be told apart from 0.
 */
package com.lanrerix.platform.request.setting.data;

/**
 * 信息结果
 */
public class InfoResult {
	public int code = -1;
	public String msg;
	public String content;
	public String version;
}
