/*
 * Posts no parameters, so the body is an empty form. Every classify element of the reply is
 * collected into ClassifyResult.classifyList.
 */
package com.lanrerix.platform.request.market.classify;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;

/**
 * 查询所有的分类
 */
public class RequestAllClassify extends MarketRequest<ClassifyResult> {

	public RequestAllClassify(IReturnCallback<ClassifyResult> callBack) {
		super(callBack);
	}

	@Override
	protected ClassifyResult getResultObj() {
		return new ClassifyResult();
	}

	@Override
	protected void buildParams() {
	}

	@Override
	protected String getTypeURL() {
		return "classify/all.do";
	}
}
