/*
 * Stand-in for the app's server, user area: login, register, password, SMS validation, user info
 * and head image, sign-in, share, opinion, number city, pay list, points, quick pay, history, ad
 * administration. Every answer is computed from the Store.
 */
package com.lanrerix.stub;

import static com.lanrerix.stub.StubServer.el;
import static com.lanrerix.stub.StubServer.ok;
import static com.lanrerix.stub.StubServer.reply;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

public class UserApi {

	private static final String API = "lanrerix/api2/";
	private static final String NO_ACCOUNT = "号码不存在";

	static void register(StubServer s) {
		Store store = s.store;
		s.route(API + "login.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null || !a.password.equals(call.get("password"))) return reply(1, "帐号或密码错误", null);
			StringBuilder sb = new StringBuilder(el("user_account", a.phone) + el("user_sip_account", a.sipAccount)
					+ el("user_sip_password", a.sipPassword) + el("user_sip_ip", a.sipIp) + el("user_sip_port", a.sipPort)
					+ el("user_marquee", a.marquee) + el("user_tel", a.tel) + el("user_image_url", a.head));
			for (Map.Entry<String, String> e : store.loginSettings.entrySet()) sb.append(el(e.getKey(), e.getValue()));
			return ok(sb.toString());
		});
		s.route(API + "register.do", call -> {
			if (call.get("msisdn").isEmpty() || call.get("password").isEmpty()) return reply(2, "号码或密码为空", null);
			synchronized (store) {
				if (store.account(call.get("msisdn")) != null) return reply(1, "该号码已注册", null);
				store.addAccount(call.get("msisdn"), call.get("password"));
			}
			return ok(null);
		});
		s.route(API + "findpassword.do", call -> store.account(call.get("msisdn")) == null ? reply(1, NO_ACCOUNT, null)
				: reply(0, "OK", el("tip", "密码已发送到" + call.get("msisdn"))));
		s.route(API + "changepassword.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null || !a.password.equals(call.get("oldpassword"))) return reply(1, "原密码错误", null);
			if (call.get("newpassword").isEmpty()) return reply(2, "新密码为空", null);
			a.password = call.get("newpassword");
			return ok(null);
		});
		s.route(API + "validate.do", call -> {
			String phone = call.get("msisdn");
			if (call.get("code").isEmpty() || !call.get("code").equals(store.smsCodes.get(phone))) return reply(1, "验证码错误", null);
			if (call.get("password").isEmpty() || !call.get("password").equals(call.get("repassword"))) return reply(2, "两次密码不一致", null);
			store.smsCodes.remove(phone);
			Store.Account a = store.account(phone);
			if (a == null) store.addAccount(phone, call.get("password"));
			else a.password = call.get("password");
			return ok(null);
		});
		s.route(API + "userinfo.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			return a == null ? reply(1, NO_ACCOUNT, null) : ok(el("head", a.head) + el("nick", a.nick) + el("sign", a.sign));
		});
		s.route(API + "updateuser.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return reply(1, NO_ACCOUNT, null);
			a.nick = call.get("nick");
			a.sign = call.get("sign");
			return ok(null);
		});
		// uploadEngine: the number in the msisdn header, the image as the multipart part "pic"
		s.route(API + "uploadhead.do", call -> {
			Store.Account a = store.account(call.headers.get("msisdn"));
			if (a == null) return reply(1, NO_ACCOUNT, null);
			Map.Entry<String, byte[]> file = PlatformApi.filePart(call);
			if (file == null) return reply(2, "没有收到文件", null);
			String name = "head_" + a.phone + "_" + file.getKey();
			store.files.put(name, file.getValue());
			a.head = "http://" + call.headers.get("host") + "/files/" + name;
			return ok(el("file", a.head));
		});
		s.route(API + "sign.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return reply(2, NO_ACCOUNT, null);
			synchronized (a) {
				String today = LocalDate.now().toString();
				if (today.equals(a.signDay)) return reply(1, "今天已经签到过了", null);
				a.signDay = today;
			}
			return ok(null);
		});
		s.route(API + "share.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return reply(1, NO_ACCOUNT, null);
			synchronized (a) {
				a.shares++;
			}
			return ok(null);
		});
		s.route(API + "opinion.do", call -> {
			if (store.account(call.get("msisdn")) == null) return reply(1, NO_ACCOUNT, null);
			if (call.get("comment").trim().isEmpty()) return reply(2, "内容为空", null);
			store.opinions.add(call.get("msisdn") + "," + call.get("level") + "," + call.get("comment"));
			return ok(null);
		});
		s.route(API + "numbercity.do", call -> {
			String phone = call.get("phone");
			String city = phone.length() < 7 ? null : store.cities.get(phone.substring(0, 7));
			return city == null ? reply(1, "未知号码", null) : ok(el("belonging", city));
		});
		s.route(API + "paylist.do", call -> {
			StringBuilder sb = new StringBuilder(el("tip", store.payTip));
			for (Store.PayType p : store.payTypes) {
				sb.append("<item>").append(el("type", p.type)).append(el("title", p.title));
				for (String amount : p.amounts) sb.append("<pay>").append(el("name", amount + "元")).append(el("money", amount)).append("</pay>");
				sb.append("</item>");
			}
			return ok(sb.toString());
		});
		s.route(API + "jifenduihuan.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return reply(2, NO_ACCOUNT, null);
			synchronized (a) {
				int yuan = a.integral / store.pointsPerYuan;
				if (yuan <= 0) return reply(1, "积分不足" + store.pointsPerYuan + "，不能兑换", null);
				a.integral -= yuan * store.pointsPerYuan;
				a.balance += yuan;
				return ok(el("balance", a.balance) + el("integral", a.integral));
			}
		});
		s.route(API + "quickpay.do", call -> {
			if (store.account(call.get("msisdn")) == null || call.get("orderno").isEmpty()) return reply(2, "订单无效", null);
			synchronized (store.payOrders) {
				if (store.payOrders.contains(call.get("orderno"))) return reply(1, "订单已存在", null);
				store.payOrders.add(call.get("orderno"));
			}
			return ok(null);
		});
		s.route(API + "typelist.do", call -> {
			List<String> types = store.typeLists.get(call.get("category"));
			if (types == null) return reply(1, "没有该类型", null);
			StringBuilder sb = new StringBuilder();
			for (String t : types) sb.append(el("type", t));
			return ok(sb.toString());
		});
		s.route(API + "rechargehistory.do", call -> history(store, call, false));
		s.route(API + "callhistory.do", call -> history(store, call, true));
		s.route(API + "chongzhiad.do", call -> {
			for (Store.Ad ad : store.ads) {
				if (String.valueOf(ad.id).equals(call.get("advertid"))) {
					return ok(el("id", ad.id) + el("type", ad.type) + el("title", ad.title) + el("imgurl", ad.img) + el("url", ad.url));
				}
			}
			return reply(1, "广告不存在", null);
		});
		s.route(API + "changeshoppsw.do", call -> {
			Store.Account a = store.account(call.get("msisdn"));
			if (a == null) return reply(1, NO_ACCOUNT, null);
			if (call.get("password").isEmpty()) return reply(2, "密码为空", null);
			store.shops.put(a.phone, call.get("password"));
			return ok(null);
		});
		// ad administration (services_url_ad_admin); the administrator is an account of the store, as for the upload
		s.route("adadmin/adminlogin.do", call -> admin(store, call) ? ok(null) : reply(1, "管理员账号或密码错误", null));
		s.route("adadmin/deleteadvert.do", call -> {
			if (!admin(store, call)) return reply(1, "管理员账号或密码错误", null);
			Store.Ad ad = ad(store, call.get("advertid"));
			if (ad == null) return reply(2, "广告不存在", null);
			store.ads.remove(ad);
			return ok(null);
		});
		s.route("adadmin/uploadadvert.do", call -> {
			if (!admin(store, call)) return reply(1, "管理员账号或密码错误", null);
			synchronized (store.ads) {
				int id = 1;
				for (Store.Ad a : store.ads) id = Math.max(id, a.id + 1);
				Store.Ad ad = new Store.Ad(id, 0, call.get("title"), call.get("infourl"));
				ad.img = call.get("infoimgurl");
				store.ads.add(ad);
				return ok(el("id", id));
			}
		});
		s.route("adadmin/updateadvert.do", call -> {
			if (!admin(store, call)) return reply(1, "管理员账号或密码错误", null);
			Store.Ad ad = ad(store, call.get("advertid"));
			if (ad == null) return reply(2, "广告不存在", null);
			ad.title = call.get("title");
			ad.url = call.get("infourl");
			ad.img = call.get("infoimgurl");
			return ok(null);
		});
	}

	private static boolean admin(Store store, StubServer.Call call) {
		Store.Account a = store.account(call.get("adminaccount"));
		return a != null && a.password.equals(call.get("adminpassword"));
	}

	private static Store.Ad ad(Store store, String id) {
		for (Store.Ad ad : store.ads) {
			if (String.valueOf(ad.id).equals(id)) return ad;
		}
		return null;
	}

	/** The account's lines dated within starttime..endtime (yyyy-MM-dd, empty: open), 10 a page from page 1. */
	private static String history(Store store, StubServer.Call call, boolean calls) {
		Store.Account a = store.account(call.get("msisdn"));
		if (a == null || !a.password.equals(call.get("password"))) return reply(1, "帐号或密码错误", null);
		String start = call.get("starttime"), end = call.get("endtime");
		int page = Math.max(1, Integer.parseInt(call.get("page").isEmpty() ? "1" : call.get("page")));
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (String line : calls ? a.calls : a.recharges) {
			String day = line.length() < 10 ? line : line.substring(0, 10);
			if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)
					&& n++ / 10 == page - 1) {
				sb.append(el("item", line));
			}
		}
		return ok(el("total", n) + sb);
	}
}
