package com.lanrerix.platform.request.contact;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.contact.data.CallbackResult;

/**
 * 取消回拨
 */
public class CancelCallback extends BaseRequest<CallbackResult> {

	public CancelCallback(IReturnCallback<CallbackResult> callBack) {
		super(callBack);
	}

	@Override
	protected CallbackResult getResultObj() {
		return new CallbackResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("account", PlatformConfig.getString("user_phoneno"));
		request.addParam("password", PlatformConfig.getString("user_password"));
	}

	@Override
	protected void parseData(CallbackResult result, IResponseItem response) {
		SubmitCallback.parse(result, response, request.getEncode());
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/cancelcallback.do";
	}
}
