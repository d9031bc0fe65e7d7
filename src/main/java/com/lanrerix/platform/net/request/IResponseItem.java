package com.lanrerix.platform.net.request;

/**
 * 服务端应答
 */
public interface IResponseItem {

	/**
	 * 按请求编码解码后的应答内容（String）
	 */
	Object getResultData();
}
