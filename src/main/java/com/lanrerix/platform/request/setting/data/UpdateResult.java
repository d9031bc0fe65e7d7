/*
 * Update check reply. code starts at -1, and updateType stays 0 when its tag is absent.
 */
package com.lanrerix.platform.request.setting.data;

/**
 * 检查更新结果：updateType 0 无更新，1 可选更新，2 强制更新
 */
public class UpdateResult {
	public int code = -1;
	public String msg;
	public int updateType;
	public String updateUrl;
}
