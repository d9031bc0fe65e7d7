/*
 * One amount entry, filled by RequestPayList from name and money elements.
 */
package com.lanrerix.platform.request.balance.data;

/**
 * 充值金额项
 */
public class PayItem {
	public String title;
	public String money;
}
