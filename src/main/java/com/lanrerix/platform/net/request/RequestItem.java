/*
 * Request parameters kept in insertion order, which BaseRequest.post follows when building the
 * body. Adding a key again replaces its value. The encoding is fixed at UTF-8.
 */
package com.lanrerix.platform.net.request;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一次请求的参数
 */
public class RequestItem {

	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public String getEncode() {
		return "UTF-8";
	}
}
