/*
 * Fetches the ad to show after a recharge. The ad is picked by the caller-set adId, sent as
 * advertid, and an AdItem is filled from the id, type, title, imgurl and url tags.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.ad.data.AdItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * 充值成功后展示的广告
 */
public class RequestChongzhiAd extends XmlRequest<AdItem> {
	public String adId;

	public RequestChongzhiAd(IReturnCallback<AdItem> callBack) {
		super(callBack);
	}

	@Override
	protected AdItem getResultObj() {
		return new AdItem();
	}

	@Override
	protected void buildParams() {
		request.addParam("advertid", adId);
	}

	@Override
	protected void parseTag(AdItem result, String tag, XmlPullParser parser) throws Exception {
		// Tags match case-sensitively. id is kept as text, while type must parse as an int or
		// Integer.parseInt throws NumberFormatException.
		if ("id".equals(tag)) {
			result.id = parser.nextText();
		} else if ("type".equals(tag)) {
			result.type = Integer.parseInt(parser.nextText());
		} else if ("title".equals(tag)) {
			result.title = parser.nextText();
		} else if ("imgurl".equals(tag)) {
			result.imgurl = parser.nextText();
		} else if ("url".equals(tag)) {
			result.url = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/chongzhiad.do";
	}
}
