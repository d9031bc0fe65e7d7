/*
 * Same flow as the full category query, with an empty body sent to the top path; ClassifyResult
 * parses the same classify entries.
 */
package com.lanrerix.platform.request.market.classify;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.market.MarketRequest;
import com.lanrerix.platform.request.market.classify.data.ClassifyResult;

/**
 * 查询顶层分类
 */
public class RequestClassifyTop extends MarketRequest<ClassifyResult> {

	public RequestClassifyTop(IReturnCallback<ClassifyResult> callBack) {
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
		return "classify/top.do";
	}
}
