/*
 * Submits a top-up using a card's number, password and balance plus a verification value, and
 * reads the reply's code, balance and msg into a ChongzhiResult. The caller sets the public fields
 * first. buildParams sends all seven of them under server-side names, getTypeURL supplies the
 * endpoint path, and parseData walks the XML reply.
 */
package com.lanrerix.platform.request.balance;

import android.util.Xml;

import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.balance.data.ChongzhiResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 充值
 */
public class Chongzhi extends BaseRequest<ChongzhiResult>{
	public String account;	//账户
	/**
	 * Sent as charge_type, and seriesType as series_type; both are 0 if never set.
	 */
	public int chargeType;
	public int seriesType;
	public String ka_no;		//卡号
	public String ka_psw;
	public String ka_balance;
	public String verification;

	public Chongzhi(IReturnCallback<ChongzhiResult> callBack) {
		super(callBack);
	}

	@Override
	protected ChongzhiResult getResultObj() {
		return new ChongzhiResult();
	}

	@Override
	protected void buildParams() {
		// The parameter names differ from the field names: ka_no goes out as ka_number and ka_psw
		// as ka_password. All seven are added whether or not they were set.
		request.addParam("account", account);
		request.addParam("charge_type", chargeType);
		request.addParam("series_type", seriesType);
		request.addParam("ka_number", ka_no);
		request.addParam("ka_password", ka_psw);
		request.addParam("ka_balance", ka_balance);
		request.addParam("verification", verification);
	}

	@Override
	protected void parseData(ChongzhiResult result, IResponseItem response) {
		Object obj = response.getResultData();
		// Only a String payload is parsed; any other type leaves the ChongzhiResult at its
		// defaults.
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
								// A non-numeric code throws NumberFormatException and ends
								// parsing, so balance and msg after it stay unset.
								result.code = Integer.valueOf(parser.nextText());
							}else if("balance".equalsIgnoreCase(tag)){
								// The balance is kept as raw text, unlike ChaYue, which parses it
								// to a float.
								result.balance = parser.nextText();
							}else if ("msg".equalsIgnoreCase(tag)){
								// The msg element is stored in czmsg, not in a field named msg.
								result.czmsg = parser.nextText();
							}
							
							break;
						}
					}
					eventType = parser.next();
				}
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getTypeURL() {
		return  "lanrerix/api2/chongzhi.do";
	}
}
