/*
 * Merchant partner, seller and private key, read from PlatformConfig once when this class is
 * initialized; the constants keep the values read at that time.
 */
package com.lanrerix.client.component.alipay;

import com.lanrerix.platform.config.PlatformConfig;

/**
 * 支付宝商户参数，取自登录时保存的设置（首次使用本类时读取）
 */
public final class Keys {
	public static final String PARTNER = PlatformConfig.getString(PlatformConfig.USER_ALIPAYPARTNER);
	public static final String SELLER = PlatformConfig.getString(PlatformConfig.USER_ALIPAYSELLER);
	public static final String KEY_PRIVATE = PlatformConfig.getString(PlatformConfig.USER_ALIPAYRSAPRIVATE);
}
