/*
 * Reports whether the package named by AliPay.PACKAGE is installed.
 */
package com.lanrerix.client.component.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查支付宝安全支付服务是否已安装
 */
public class MSPayHelper {
	private final Context mContext;

	public MSPayHelper(Context context) {
		mContext = context;
	}

	public boolean detectMobile_sp() {
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which becomes
			// false.
			mContext.getPackageManager().getPackageInfo(AliPay.PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
