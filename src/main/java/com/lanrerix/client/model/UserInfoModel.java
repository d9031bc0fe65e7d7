package com.lanrerix.client.model;

/**
 * 要修改的用户信息（IUserLogic.UpdateUser）
 */
public class UserInfoModel {
	public String nick;		//昵称
	public String sign;		//签名
}
