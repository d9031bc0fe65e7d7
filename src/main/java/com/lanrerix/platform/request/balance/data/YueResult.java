/*
 * Plain holder for a balance query reply extending CommonResult; balance is a float, and the other
 * values stay strings.
 */
package com.lanrerix.platform.request.balance.data;

import com.lanrerix.platform.base.data.CommonResult;

/**
 * 查询余额的返回结果
 */
public class YueResult extends CommonResult {

	private static final long serialVersionUID = 1L;

	public float balance;			//余额
	public String valid;			//有效期
	public String series;			//套餐
	public String grade;			//等级
	public String integral;			//积分
	public String Convertedvalue;	//兑换1元所需积分
}
