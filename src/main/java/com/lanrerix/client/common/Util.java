/*
 * Starts the client's outgoing screens from any Context. Calls go through call, which stores the
 * contact and a SIP flag with PassValueUtil and then launches SipCallActivity. Ad and app items
 * end in either their own Intent or WebViewActivity. Every launch goes through start, which adds a
 * new-task flag when the context is not an Activity.
 */
package com.lanrerix.client.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.WebViewActivity;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.platform.utils.StringUtil;

/**
 * 拨号与打开广告、应用、网页的公共方法
 */
public class Util {

	/**
	 * 拨打联系人的callNo：设置flag_call_direct_or_back为回拨时走回拨，否则走SIP。号码为空时返回false
	 */
	public static boolean callNumber(Context context, ContactModel model) {
		// The setting defaults to callback, so with nothing configured the comparison is false and
		// the callback route is used.
		return call(context, model, PlatformConfig.getInt(PlatformConfig.FLAG_CALL_DIRECT_OR_BACK,
				Types.CallType.callback) != Types.CallType.callback);
	}

	/**
	 * 用回拨拨打
	 */
	public static boolean callNumberBack(Context context, ContactModel model) {
		return call(context, model, false);
	}

	private static boolean call(Context context, ContactModel model, boolean sip) {
		// Nothing is stored or started when there is no contact or number, and the caller gets
		// false.
		if (model == null || StringUtil.isNullOrEmpty(model.getCallNo())) return false;
		// The contact and the flag travel through PassValueUtil rather than as Intent extras, and
		// are stored before the launch below.
		PassValueUtil.putValue(SipCallActivity.CALL_CONTACT, model);
		PassValueUtil.putValue(SipCallActivity.CALL_IS_SIPCALL, sip);
		start(context, new Intent(context, SipCallActivity.class));
		return true;
	}

	private static void start(Context context, Intent intent) {
		// Starting an Activity from a non-Activity context, such as the application, requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 在应用内打开广告的网址；没有广告或网址时不动
	 */
	public static void onAdClick(Context context, AdModel ad) {
		if (ad != null && !StringUtil.isNullOrEmpty(ad.url)) openByWebView(context, ad.url, ad.title);
	}

	/**
	 * 应用项：有intent时打开它，否则当作广告
	 */
	public static void onAppClick(Context context, AdModel ad) {
		if (ad != null && ad.intent != null) {
			// A copy of ad.intent is started, so a new-task flag added in start only changes the
			// copy.
			start(context, new Intent(ad.intent));
		} else {
			// Also reached when ad is null; onAdClick then does nothing.
			onAdClick(context, ad);
		}
	}

	public static void openByWebView(Context context, String url, String title) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WebViewActivity.URL, url);
		intent.putExtra(WebViewActivity.TITLE, title);
		start(context, intent);
	}
}
