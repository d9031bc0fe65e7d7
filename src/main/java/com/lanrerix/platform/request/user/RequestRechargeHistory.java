/*
 * Pages through the stored user's recharge history. It sends user_phoneno and user_password from
 * config plus the caller-set page and date range. Each item tag's text is gathered into
 * HistoryResult.array in reply order. RequestCallHistory extends this class and changes only the
 * URL.
 */
package com.lanrerix.platform.request.user;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.XmlRequest;
import com.lanrerix.platform.request.user.data.HistoryResult;

import org.xmlpull.v1.XmlPullParser;

/**
 * 充值记录（分页，按日期范围）
 */
public class RequestRechargeHistory extends XmlRequest<HistoryResult> {
	public int currentPage;
	public String startTime;
	public String endTime;

	public RequestRechargeHistory(IReturnCallback<HistoryResult> callBack) {
		super(callBack);
	}

	@Override
	protected HistoryResult getResultObj() {
		return new HistoryResult();
	}

	@Override
	protected void buildParams() {
		request.addParam("msisdn", PlatformConfig.getString("user_phoneno"));
		request.addParam("password", PlatformConfig.getString("user_password"));
		// currentPage is sent as set; if it was never assigned, the default 0 is passed.
		request.addParam("page", currentPage);
		request.addParam("starttime", startTime);
		request.addParam("endtime", endTime);
	}

	@Override
	protected void parseTag(HistoryResult result, String tag, XmlPullParser parser) throws Exception {
		if ("code".equals(tag)) {
			result.retcode = Integer.parseInt(parser.nextText());
		} else if ("msg".equals(tag)) {
			result.msg = parser.nextText();
		} else if ("item".equals(tag)) {
			// Each item is kept as one line of text. getResultObj returns a new HistoryResult on
			// every call, so items from separate results never share a list.
			result.array.add(parser.nextText());
		}
	}

	@Override
	protected String getTypeURL() {
		return "lanrerix/api2/rechargehistory.do";
	}
}
