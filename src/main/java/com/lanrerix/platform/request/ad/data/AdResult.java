/*
 * Ad click result: code defaults to -1 and msg to null.
 */
package com.lanrerix.platform.request.ad.data;

/**
 * 广告点击的返回结果
 */
public class AdResult {
	public int code = -1;
	public String msg;
}
