package com.lanrerix.platform.request;

/**
 * 请求结果回调（在请求线程上调用）
 */
public interface IReturnCallback<T> {

	/**
	 * @param success 服务端有应答且已解析；网络失败时为false，result为空结果对象
	 */
	void onReturn(boolean success, T result);
}
