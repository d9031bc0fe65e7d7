/*
 * Posts the category id under typeid and the start position under offset, both strings set before
 * send, and parses the reply into ProductResult.
 */
package com.lanrerix.platform.request.market.product;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.product.data.ProductResult;

/**
 * 查询分类下的产品列表，offset为起始位置
 */
public class RequestProductList extends MarketRequest<ProductResult> {
	public String typeId;
	public String offset;

	public RequestProductList(IReturnCallback<ProductResult> callBack) {
		super(callBack);
	}

	@Override
	protected ProductResult getResultObj() {
		return new ProductResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("typeid", typeId);
		request.addParam("offset", offset);
	}

	@Override
	protected String getTypeURL() {
		return "product/list.do";
	}
}
