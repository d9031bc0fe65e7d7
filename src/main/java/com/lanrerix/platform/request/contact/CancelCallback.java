/*
 * Reuses SubmitCallback's result object and code/msg parsing. It posts only account and password
 * to the cancel path, so the inherited called field is never sent.
 */
package com.lanrerix.platform.request.contact;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.contact.data.CallbackResult;

/**
 * 取消回拨：应答与回拨相同，只是不带被叫号码
 */
public class CancelCallback extends SubmitCallback {

	public CancelCallback(IReturnCallback<CallbackResult> callBack) {
		super(callBack);
	}

	@Override
	protected void buildParams() {
		request.addParam("account", PlatformConfig.getString("user_phoneno"));
		request.addParam("password", PlatformConfig.getString("user_password"));
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/cancelcallback.do";
	}
}
