/*
 * Plain holder for an order's subject, description and price, with the price kept as text.
 */
package com.lanrerix.client.component.alipay;

/**
 * 支付宝订单的商品信息
 */
public class AliProduct {
	public String subject;
	public String body;
	public String price;
}
