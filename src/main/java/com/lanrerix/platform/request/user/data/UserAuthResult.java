/*
 * Reply for the AuthRequest subclasses. code starts at -1, and settings is keyed by the full user_
 * tag name.
 */
package com.lanrerix.platform.request.user.data;

import java.util.HashMap;

/**
 * 用户请求结果：code为0成功；登录另带升级信息与客户端设置
 */
public class UserAuthResult {
	public int code = -1;
	public String msg;
	public int updateType;		//2：强制升级
	public String updateUrl;
	public HashMap<String, String> settings = new HashMap<String, String>();	//登录返回的user_设置项
}
