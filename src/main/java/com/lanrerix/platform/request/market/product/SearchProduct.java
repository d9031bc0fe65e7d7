/*
 * Posts the search text under key, URL-encoded by BaseRequest so that spaces become plus signs,
 * and parses the reply into ProductResult.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 搜索商品
 */
public class SearchProduct extends MarketRequest<ProductResult> {
	public String key;

	public SearchProduct(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("key", key);
	}

	@Override
	protected String getTypeURL() {
		return "product/search.do";
	}
}
