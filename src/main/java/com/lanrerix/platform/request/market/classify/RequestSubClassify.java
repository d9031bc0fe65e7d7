/*
 * Posts the parent id, which must be set before send, and parses the reply into ClassifyResult.
 */
package com.lanrerix.platform.request.market.classify;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;

/**
 * 查询子类
 */
public class RequestSubClassify extends MarketRequest<ClassifyResult> {
	public String id;

	public RequestSubClassify(IReturnCallback<ClassifyResult> callBack) {
		super(callBack);
	}

	@Override
	protected ClassifyResult getResultObj() {
		return new ClassifyResult();
	}

	@Override
	protected void buildParams() {
		// A null id is posted as id= with an empty value.
		request.addParam("id", id);
	}

	@Override
	protected String getTypeURL() {
		return "classify/sub.do";
	}
}
