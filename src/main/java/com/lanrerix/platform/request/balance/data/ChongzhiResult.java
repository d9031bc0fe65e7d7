/*
 * Plain holder for a top-up reply; code starts at -1 and the other fields at null.
 */
package com.lanrerix.platform.request.balance.data;

/**
 * 充值的返回结果
 */
public class ChongzhiResult {
	public int code = -1;
	public String balance;		//充值后余额
	public String czmsg;		//服务端提示
}
