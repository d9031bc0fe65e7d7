/*
 * Signs order text with SHA1withRSA. The key string is Base64-decoded into a PKCS#8 spec, the
 * content's UTF-8 bytes are signed, and the signature is returned as Base64 without line breaks.
 */
package com.lanrerix.client.component.alipay;

import android.util.Base64;

import com.lanrerix.platform.utils.LogUtil;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名：SHA1withRSA，私钥为Base64编码的PKCS8，签名结果Base64编码；失败返回null
 */
public class Rsa {

	public static String sign(String content, String privateKey) {
		try {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e("Rsa", "sign error", e);
			return null;
		}
	}
}
