/*
 * Posts one product id, set before send, to the detail path and parses the reply into
 * ProductResult; a null id is posted as an empty value.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 获取产品明细
 */
public class RequestProductDetail extends MarketRequest<ProductResult> {
	public String id;

	public RequestProductDetail(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("id", id);
	}

	@Override
	protected String getTypeURL() {
		return "product/detail.do";
	}
}
