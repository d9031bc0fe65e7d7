/*
 * Stand-in for the bank-card payment plug-in: the plug-in is never installed here, so nothing is paid.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

	/** -1: the plug-in is not installed. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		return -1;
	}

	/** Nothing to install: the plug-in is not part of this build. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
