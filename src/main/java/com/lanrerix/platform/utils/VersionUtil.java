/*
 * Reads the SIM's subscriber id, falling back to an empty string, and the device manufacturer from
 * Build.
 */
package com.lanrerix.platform.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class VersionUtil {

	/**
	 * 手机卡的IMSI，无卡或无权限时返回空串
	 */
	public static String getDeviceIMSI(Context context) {
		// The broad catch also covers a SecurityException when the caller lacks permission and a
		// null context. Both give an empty string, just as a null id does.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm == null ? null : tm.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 手机厂商
	 */
	public static String getMobileManufacturer() {
		return Build.MANUFACTURER;
	}
}
