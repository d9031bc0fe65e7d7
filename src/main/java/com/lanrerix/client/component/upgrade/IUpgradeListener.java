package com.lanrerix.client.component.upgrade;

/**
 * 升级包下载回调（在主线程回调）
 */
public interface IUpgradeListener {

	/**
	 * 下载完成
	 */
	void onResult(String path, boolean alreadyExist);

	/**
	 * 下载进度
	 */
	void onProcess(long current, long total);

	/**
	 * 下载失败，error为http返回码，网络异常时为-1
	 */
	void onError(int error, Throwable throwable);
}
