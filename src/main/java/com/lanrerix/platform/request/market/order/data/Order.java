/*
 * One entry of OrderResult; id and size are parsed as longs, and the rest is kept as text.
 */
package com.lanrerix.platform.request.market.order.data;

/**
 * 订单
 */
public class Order {
	public long id;
	public String name;
	public long size;
	public String total;
	public String state;
	public String date;
}
