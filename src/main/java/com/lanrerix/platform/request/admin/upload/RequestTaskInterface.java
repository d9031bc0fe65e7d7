/*
 * Has one abstract method, so callers may supply it as a lambda.
 */
package com.lanrerix.platform.request.admin.upload;

/**
 * 上传任务结束时收到服务端的应答内容
 */
public interface RequestTaskInterface {

	void postExecute(String result);
}
