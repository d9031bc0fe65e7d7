/*
 * Plain holder for one product's fields, filled in by ProductResult while it parses.
 */
package com.lanrerix.platform.request.market.product.data;

/**
 * 商品
 */
public class Product {
	public long id;
	public String name;
	public String price;
	public String detail;
}
