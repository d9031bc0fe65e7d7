package com.lanrerix.platform.request.setting;

import android.util.Xml;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.net.request.IResponseItem;
import com.lanrerix.platform.request.BaseRequest;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.setting.data.UpdateResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 检查更新
 */
public class CheckUpdate extends BaseRequest<UpdateResult> {
	public String version;		//当前版本

	public CheckUpdate(IReturnCallback<UpdateResult> callBack) {
		super(callBack);
	}

	@Override
	protected UpdateResult getResultObj() {
		return new UpdateResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("version", version);
		request.addParam("mcid", PlatformConfig.getString("client_mcid"));
	}

	@Override
	protected void parseData(UpdateResult result, IResponseItem response) {
		Object obj = response.getResultData();
		if (obj instanceof String) {
			InputStream is = new ByteArrayInputStream(((String) obj).getBytes());
			XmlPullParser parser = Xml.newPullParser();

			int eventType;
			try {
				parser.setInput(is, request.getEncode());
				eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String tag = parser.getName();
						if ("code".equalsIgnoreCase(tag)) {
							result.code = Integer.valueOf(parser.nextText());
						} else if ("msg".equalsIgnoreCase(tag)) {
							result.msg = parser.nextText();
						} else if ("updateType".equalsIgnoreCase(tag)) {
							result.updateType = Integer.valueOf(parser.nextText());
						} else if ("updateUrl".equalsIgnoreCase(tag)) {
							result.updateUrl = parser.nextText();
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
		return "lanrerix/api2/checkupdate.do";
	}
}
