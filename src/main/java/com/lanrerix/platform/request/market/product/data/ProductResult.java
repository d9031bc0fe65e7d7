/*
 * Collects the products from a market reply. Each product tag starts a new Product, and the id,
 * name, price and detail tags that follow fill in the most recent one. For a product detail the
 * list holds just one entry.
 */
package com.lanrerix.platform.request.market.product.data;

import com.lanrerix.platform.request.market.data.MarketResult;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 商品列表（产品明细时只有一个），每个商品是一个product元素
 */
public class ProductResult extends MarketResult {
	public ArrayList<Product> productList = new ArrayList<Product>();

	@Override
	public void parse(String tag, XmlPullParser parser) throws XmlPullParserException, IOException {
		if ("product".equalsIgnoreCase(tag)) {
			productList.add(new Product());
		} else if (!productList.isEmpty()) {
			// Child tags always go to the last product added. Tags met before any product tag are
			// skipped by the isEmpty check.
			Product product = productList.get(productList.size() - 1);
			if ("id".equalsIgnoreCase(tag)) {
				// Long.parseLong throws NumberFormatException when the id is empty or not numeric.
				product.id = Long.parseLong(parser.nextText());
			} else if ("name".equalsIgnoreCase(tag)) {
				product.name = parser.nextText();
			} else if ("price".equalsIgnoreCase(tag)) {
				product.price = parser.nextText();
			} else if ("detail".equalsIgnoreCase(tag)) {
				product.detail = parser.nextText();
			}
		}
	}
}
