/*
 * One entry of ClassifyResult; id and name are set from child elements.
 */
package com.lanrerix.platform.request.market.classify.data;

/**
 * 商品分类
 */
public class Classify {
	public String id;
	public String name;
}
