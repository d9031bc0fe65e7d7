/*
 * Posts the phone number and mcid from PlatformConfig and builds an AdListResult from the XML
 * reply. Each ad element appends a new AdItem, and later child tags fill the newest one. Tag names
 * match case-insensitively.
 */
package com.lanrerix.platform.request.ad;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.ad.data.AdListResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 获取广告列表（各类型的广告，每条一个ad元素）
 */
public class RequestAdList extends XmlRequest<AdListResult> {

	public RequestAdList(IReturnCallback<AdListResult> callBack) {
		super(callBack);
	}

	@Override
	protected AdListResult getResultObj() {
		return new AdListResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("mcid", PlatformConfig.getString("client_mcid"));
	}

	@Override
	protected void parseTag(AdListResult result, String tag, XmlPullParser parser) throws Exception {
		// The newest AdItem, or null before the first ad. While it is null only code and msg are
		// read; afterwards code and msg are ignored and field tags go to this item. Example: code,
		// msg, ad, type, ad, title gives two items, the first with type set and the second with
		// title set.
		AdItem item = result.adList.isEmpty() ? null : result.adList.get(result.adList.size() - 1);
		if ("ad".equalsIgnoreCase(tag)) {
			result.adList.add(new AdItem());
		} else if (item == null) {
			if ("code".equalsIgnoreCase(tag)) {
				result.code = Integer.valueOf(parser.nextText());
			} else if ("msg".equalsIgnoreCase(tag)) {
				result.msg = parser.nextText();
			}
		} else if ("type".equalsIgnoreCase(tag)) {
			// Numeric fields use Integer.valueOf or Double.parseDouble; non-numeric text throws
			// and ends parsing, leaving later items unfilled.
			item.type = Integer.valueOf(parser.nextText());
		} else if ("stype".equalsIgnoreCase(tag)) {
			item.stype = Integer.valueOf(parser.nextText());
		} else if ("atype".equalsIgnoreCase(tag)) {
			item.atype = Integer.valueOf(parser.nextText());
		} else if ("opentype".equalsIgnoreCase(tag)) {
			item.opentype = Integer.valueOf(parser.nextText());
		} else if ("id".equalsIgnoreCase(tag)) {
			item.id = parser.nextText();
		} else if ("title".equalsIgnoreCase(tag)) {
			item.title = parser.nextText();
		} else if ("imgurl".equalsIgnoreCase(tag)) {
			item.imgurl = parser.nextText();
		} else if ("url".equalsIgnoreCase(tag)) {
			item.url = parser.nextText();
		} else if ("detail".equalsIgnoreCase(tag)) {
			item.detail = parser.nextText();
		} else if ("detailurl".equalsIgnoreCase(tag)) {
			item.detailurl = parser.nextText();
		} else if ("icon".equalsIgnoreCase(tag)) {
			item.icon = parser.nextText();
		} else if ("score".equalsIgnoreCase(tag)) {
			item.score = Double.parseDouble(parser.nextText());
		} else if ("unit".equalsIgnoreCase(tag)) {
			item.unit = Double.parseDouble(parser.nextText());
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/advertlist.do";
	}
}
