/*
 * Ad list result: code defaults to -1, and adList starts out empty.
 */
package com.lanrerix.platform.request.ad.data;

import java.util.ArrayList;

/**
 * 广告列表结果
 */
public class AdListResult {
	public int code = -1;
	public String msg;
	public ArrayList<AdItem> adList = new ArrayList<AdItem>();
}
