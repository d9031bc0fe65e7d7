/*
 * Lists the type names under the caller-set category. Each type tag's text is appended to
 * TypeListResult.array in reply order.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.user.data.TypeListResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 类型查看：某一类下的类型名
 */
public class RequestTypeList extends XmlRequest<TypeListResult> {
	public String category;

	public RequestTypeList(IReturnCallback<TypeListResult> callBack) {
		super(callBack);
	}

	@Override
	protected TypeListResult getResultObj() {
		return new TypeListResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("category", category);
	}

	@Override
	protected void parseTag(TypeListResult result, String tag, XmlPullParser parser) throws Exception {
		// Tags match exactly. Here a type tag is read as a list entry, not as a number as in
		// RequestChongzhiAd.
		if ("code".equals(tag)) {
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("type".equals(tag)) {
			result.array.add(parser.nextText());
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/typelist.do";
	}
}
