package com.lanrerix.client.model;

/**
 * 联系人的一个电话号码
 */
public class NumberModel {
	/**
	 * 电话号码
	 */
	public String number;
	/**
	 * 号码类型（系统通讯录的Phone.TYPE）
	 */
	public int type;
}
