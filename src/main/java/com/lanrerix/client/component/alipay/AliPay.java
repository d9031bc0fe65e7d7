/*
 * Hands a signed order to the payment app through its launch intent. If that app is not installed,
 * it reports UNPAID to the caller's handler right away.
 */
package com.lanrerix.client.component.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

/**
 * 把签好名的订单交给支付宝安全支付服务；该应用不在时立即以未付款（UNPAID）回答handler
 */
public class AliPay {
	public static final String PACKAGE = "com.alipay.android.app";
	public static final String UNPAID = "unpaid";

	public void pay(String orderInfo, Handler handler, int what, Activity activity) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PACKAGE);
		if (intent == null) {
			// The handler receives message what with UNPAID as obj; this is the only result this
			// class sends itself.
			handler.obtainMessage(what, UNPAID).sendToTarget();
			return;
		}
		intent.putExtra("order_info", orderInfo);
		activity.startActivity(intent);
	}
}
