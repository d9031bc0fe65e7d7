/*
 * Asks the server whether a newer client exists, sending the caller-set version and the stored
 * client_mcid. The reply's code, msg, updateType and updateUrl are parsed into an UpdateResult.
 * Set version before sending, because buildParams reads it at that point.
 */
package com.lanrerix.platform.request.setting;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.setting.data.UpdateResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 检查更新
 */
public class CheckUpdate extends XmlRequest<UpdateResult> {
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
	protected void parseTag(UpdateResult result, String tag, XmlPullParser parser) throws Exception {
		// Tags are matched ignoring case, so updateType and updatetype both fill the same field.
		// Unknown tags are skipped.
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

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/checkupdate.do";
	}
}
