/*
 * Posts the phone number from PlatformConfig to the like path. The reply fills ProductResult
 * through its parse hook, with code and msg handled by MarketRequest.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 我喜欢的商品
 */
public class RequestLike extends MarketRequest<ProductResult> {

	public RequestLike(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected String getTypeURL() {
		return "product/like.do";
	}
}
