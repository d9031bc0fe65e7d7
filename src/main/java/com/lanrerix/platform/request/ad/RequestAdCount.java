/*
 * Reports an ad click to the server and reads back its status. The overrides give BaseRequest what
 * it needs: a fresh AdResult, the request parameters (the stored phone number plus the caller-set
 * type and advertnum), the endpoint path, and an XML parser that copies the reply's code and msg
 * into the result.
 */
package com.lanrerix.platform.request.ad;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.data.AdResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 广告点击
 */
public class RequestAdCount extends BaseRequest<AdResult>{


	
	public int type;            //请求类型
	public int advertnum; 		//广告内容id

	public RequestAdCount(IReturnCallback<AdResult> callBack) {
		super(callBack);
	}

	@Override
	protected AdResult getResultObj() {
		return new AdResult();
	}

	@Override
	protected void buildParams() {
		// The phone number is read from PlatformConfig under the key user_phoneno when the params
		// are built, not from a field, so it reflects whatever is stored at that moment.
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("type", type);
		request.addParam("advertnum", advertnum);
	}

	@Override
	protected void parseData(AdResult result, IResponseItem response) {
		// Only a String payload is parsed; any other type leaves the result with its default field
		// values.
		Object obj = response.getResultData();
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();

			int eventType;
			try {
				parser.setInput(is, request.getEncode());
				eventType = parser.getEventType();
				// The parser walks every event up to END_DOCUMENT and matches tag names
				// case-insensitively at any depth, so a repeated code or msg element overwrites
				// the earlier value and the last one wins.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
						case XmlPullParser.START_TAG:{
							String tag = parser.getName();
							if ("code".equalsIgnoreCase(tag)) {
								// Non-numeric text such as "ok" throws NumberFormatException,
								// which ends the loop; fields set before it keep their values and
								// later tags are never read.
								result.code = Integer.valueOf(parser.nextText());
							}else if ("msg".equalsIgnoreCase(tag)){
								result.msg = parser.nextText();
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
		return  "lanrerix/api2/advertclick.do";
	}
}
