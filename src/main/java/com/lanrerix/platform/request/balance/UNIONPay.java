/*
 * Asks the server for a transaction number tn for a payment and parses the XML reply into a
 * UNIONResult. The caller sets account and payMoney, which buildParams sends as account and
 * paymoney, and getTypeURL supplies the endpoint path. parseData walks the reply and copies the
 * code, tn and msg tags into the result.
 */
package com.lanrerix.platform.request.balance;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.balance.data.UNIONResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取银联流水号tn
 */
public class UNIONPay extends BaseRequest<UNIONResult> {
	public String account;			//购买者电话
	/**
	 * Sent as text exactly as set, so the caller decides the amount's format.
	 */
	public String payMoney;

	public UNIONPay(IReturnCallback<UNIONResult> callBack) {
		super(callBack);
	}

	@Override
	protected UNIONResult getResultObj() {
		return new UNIONResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("paymoney", payMoney);
		request.addParam("account", account);
	}

	@Override
	protected void parseData(UNIONResult result, IResponseItem response) {
		Object obj = response.getResultData();
		// Only a String payload is parsed; any other type leaves the UNIONResult at its defaults.
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();

			int eventType;
			try {
				parser.setInput(is, request.getEncode());
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:{
						String tag = parser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							// A non-numeric code throws and ends parsing; if code comes before tn
							// in the reply, tn stays unset.
							result.retcode = Integer.valueOf(parser.nextText());
						}else if("tn".equalsIgnoreCase(tag)){
							// The tn text is stored verbatim, and a later tn element would
							// overwrite it.
							result.tn = parser.nextText();
						}else if ("msg".equalsIgnoreCase(tag)){
							result.msg = parser.nextText();
						}
						
						break;
					}
					}
					eventType = parser.next();
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return  "lanrerix/unionpay/tn.do";
	}

}
