/*
 * Posts the phone number and parses pay methods using case-sensitive tag names. code, msg and tip
 * go to the result wherever they appear, and item appends a PayListItem. type, title and pay then
 * fill the newest item, while name and money fill its newest amount entry.
 */
package com.lanrerix.platform.request.balance;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.balance.data.PayItem;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.balance.data.PaylistResult;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 充值方式列表：每个item一种方式，其pay为金额项
 */
public class RequestPayList extends XmlRequest<PaylistResult> {

	public RequestPayList(IReturnCallback<PaylistResult> callBack) {
		super(callBack);
	}

	@Override
	protected PaylistResult getResultObj() {
		return new PaylistResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
	}

	@Override
	protected void parseTag(PaylistResult result, String tag, XmlPullParser parser) throws Exception {
		PayListItem item = result.array.isEmpty() ? null : result.array.get(result.array.size() - 1);
		if ("code".equals(tag)) {
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("tip".equals(tag)) {
			result.tip = parser.nextText();
		} else if ("item".equals(tag)) {
			result.array.add(new PayListItem());
		} else if ("type".equals(tag)) {
			item.type = Integer.parseInt(parser.nextText());
		} else if ("title".equals(tag)) {
			item.title = parser.nextText();
		} else if ("pay".equals(tag)) {
			// The list is created on the first pay element, so an item with no pay element keeps
			// payItemList null.
			if (item.payItemList == null) item.payItemList = new ArrayList<PayItem>();
			item.payItemList.add(new PayItem());
		} else if ("name".equals(tag)) {
			// name and money fill the newest PayItem of the newest item, so they must follow a pay
			// element. name lands in PayItem.title, separate from the item's own title.
			item.payItemList.get(item.payItemList.size() - 1).title = parser.nextText();
		} else if ("money".equals(tag)) {
			item.payItemList.get(item.payItemList.size() - 1).money = parser.nextText();
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/paylist.do";
	}
}
