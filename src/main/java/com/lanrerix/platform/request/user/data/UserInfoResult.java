/*
 * Profile reply filled in by RequestUserInfo. retcode and msg are inherited from CommonResult.
 */
package com.lanrerix.platform.request.user.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 用户信息
 */
public class UserInfoResult extends CommonResult {
	private static final long serialVersionUID = 1L;
	public String head;		//头像地址
	public String nick;		//昵称
	public String sing;		//签名
}
