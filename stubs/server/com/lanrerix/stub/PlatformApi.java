/*
 * Stand-in for the app's billing and ad-administration server: balance query, card recharge,
 * bank-card order number, ad click count and the multipart icon upload, answered from the Store.
 */
package com.lanrerix.stub;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlatformApi {

	private static final AtomicLong ORDERS = new AtomicLong();

	static void register(StubServer s) {
		Store store = s.store;
		s.route("lanrerix/api2/query.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return StubServer.reply(1, "号码不存在", null);
			return StubServer.ok(StubServer.el("balance", a.balance) + StubServer.el("valid", a.valid)
					+ StubServer.el("series", a.series) + StubServer.el("grade", a.grade)
					+ StubServer.el("integral", a.integral) + StubServer.el("Convertedvalue", store.pointsPerYuan));
		});
		s.route("lanrerix/api2/chongzhi.do", call -> {
			Store.Account a = store.account(call.get("account"));
			if (a == null) return StubServer.reply(1, "号码不存在", null);
			Store.Card card = null;
			for (Store.Card c : store.cards.values()) {
				if (c.series.equals(call.get("ka_number"))) card = c;
			}
			if (card == null || !card.password.equals(call.get("ka_password"))) return StubServer.reply(2, "卡号或密码错误", null);
			synchronized (card) {
				if (card.used) return StubServer.reply(3, "该卡已使用", null);
				card.used = true;
			}
			synchronized (a) {
				a.balance += card.value;
				return StubServer.ok(StubServer.el("balance", a.balance));
			}
		});
		s.route("lanrerix/unionpay/tn.do", call -> {
			if (store.account(call.get("account")) == null) return StubServer.reply(1, "号码不存在", null);
			double money;
			try {
				money = Double.parseDouble(call.get("paymoney"));
			} catch (NumberFormatException e) {
				money = 0;
			}
			if (!(money > 0)) return StubServer.reply(2, "金额错误", null);
			// This tn is built locally from the clock and a six-digit counter, unlike a real
			// bank-card payment, where the payment service itself issues the tn.
			return StubServer.ok(StubServer.el("tn", System.currentTimeMillis() + String.format("%06d", ORDERS.incrementAndGet())));
		});
		// a click on the ads of a type, with the number of ads that were on show
		s.route("lanrerix/api2/advertclick.do", call -> {
			if (store.account(call.get("msisdn")) == null) return StubServer.reply(1, "号码不存在", null);
			boolean shown = false;
			for (Store.Ad ad : store.ads) {
				shown |= String.valueOf(ad.type).equals(call.get("type"));
			}
			if (!shown || !call.get("advertnum").matches("[1-9][0-9]*")) return StubServer.reply(2, "广告不存在", null);
			return StubServer.ok(StubServer.el("clicks", store.adClicks.merge(call.get("msisdn") + "," + call.get("type"), 1, Integer::sum)));
		});
		// uploadEngine: the admin account in its headers, one multipart part "pic" with the file
		s.route("adadmin/upload.do", call -> {
			Store.Account admin = store.account(call.headers.get("adminaccount"));
			if (admin == null || !admin.password.equals(call.headers.get("adminpassword"))) {
				return StubServer.reply(1, "管理员账号或密码错误", null);
			}
			Map.Entry<String, byte[]> file = filePart(call);
			if (file == null) return StubServer.reply(2, "没有收到文件", null);
			store.files.put(file.getKey(), file.getValue());
			return StubServer.ok(StubServer.el("file", file.getKey()) + StubServer.el("size", file.getValue().length)
					+ StubServer.el("iconname", unescape(call.headers.get("iconname")))
					+ StubServer.el("advert", call.headers.get("advert")));
		});
	}

	/** The file of a multipart upload (uploadEngine): its decoded name and bytes; null when there is none. */
	static Map.Entry<String, byte[]> filePart(StubServer.Call call) {
		String type = String.valueOf(call.headers.get("content-type"));
		String text = new String(call.body, StandardCharsets.ISO_8859_1);
		int head = text.indexOf("\r\n\r\n");
		int end = head < 0 ? -1 : text.indexOf("\r\n--" + type.substring(type.indexOf("boundary=") + 9), head);
		Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : text.substring(0, head));
		if (end < 0 || !m.find()) return null;
		return new AbstractMap.SimpleEntry<>(URLDecoder.decode(m.group(1), StandardCharsets.UTF_8),
				Arrays.copyOfRange(call.body, head + 4, end));
	}

	/** The \\uXXXX escapes of StringUtil.chinaToUnicode back to text. */
	private static String unescape(String s) {
		if (s == null) return "";
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(s);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		return m.appendTail(sb).toString();
	}
}
