/*
 * Filled by SubmitCallback.parseTag; code stays -1 when no code element arrives.
 */
package com.lanrerix.platform.request.contact.data;

/**
 * 回拨请求与取消回拨的结果
 */
public class CallbackResult {
	public int code = -1;
	public String msg;
}
