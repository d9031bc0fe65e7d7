/*
 * Posts an empty form to the product ad path and hands the reply to ProductResult; code and msg
 * come from MarketRequest.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 查询顶部广告（推荐的商品）
 */
public class RequestMarketAd extends MarketRequest<ProductResult> {

	public RequestMarketAd(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
	}

	@Override
	protected String getTypeURL() {
		return "product/ad.do";
	}
}
