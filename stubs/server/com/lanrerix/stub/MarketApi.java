/*
 * Stand-in for the shop server (under "shop/"): shop accounts, categories, products and orders,
 * answered from the Store. Orders are made unpaid; nothing pays them here.
 */
package com.lanrerix.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

public class MarketApi {

	private static final int PAGE = 20;
	private static final AtomicLong ORDER_IDS = new AtomicLong();

	static void register(StubServer s) {
		Store store = s.store;
		s.route("shop/account/login.do", call -> {
			String password = store.shops.get(call.get("account"));
			if (password == null) return StubServer.reply(2, "请先申请商城账号", null);
			return password.equals(call.get("password")) ? StubServer.ok(null) : StubServer.reply(1, "密码错误", null);
		});
		s.route("shop/account/reg.do", call -> {
			if (call.get("account").isEmpty()) return StubServer.reply(1, "账号不能为空", null);
			return store.shops.putIfAbsent(call.get("account"), call.get("password")) == null ? StubServer.ok(null)
					: StubServer.reply(1, "账号已存在", null);
		});
		s.route("shop/classify/top.do", call -> classifies(store, c -> "0".equals(c.parent)));
		s.route("shop/classify/sub.do", call -> classifies(store, c -> c.parent.equals(call.get("id"))));
		s.route("shop/classify/all.do", call -> classifies(store, c -> true));
		s.route("shop/product/ad.do", call -> products(store, p -> p.top, 0));
		s.route("shop/product/list.do", call -> {
			int offset = call.get("offset").isEmpty() ? 0 : Integer.parseInt(call.get("offset"));
			return products(store, p -> p.classifyId.equals(call.get("typeid")), offset);
		});
		s.route("shop/product/like.do", call -> {
			List<Long> liked = store.likes.getOrDefault(call.get("msisdn"), new ArrayList<>());
			return products(store, p -> liked.contains(p.id), 0);
		});
		s.route("shop/product/search.do", call -> products(store, p -> !call.get("key").isEmpty() && p.name.contains(call.get("key")), 0));
		s.route("shop/product/detail.do", call -> {
			Store.Product p = product(store, call.get("id"));
			return p == null ? StubServer.reply(1, "商品不存在", null) : StubServer.ok(product(p));
		});
		s.route("shop/order/create.do", call -> {
			Store.Product p = product(store, call.get("id"));
			if (p == null) return StubServer.reply(1, "商品不存在", null);
			long size = Long.parseLong(call.get("size"));
			if (size <= 0) return StubServer.reply(2, "数量错误", null);
			Store.Order o = new Store.Order();
			o.id = ORDER_IDS.incrementAndGet();
			o.account = call.get("msisdn");
			o.product = p;
			o.size = size;
			o.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			store.shopOrders.add(o);
			return StubServer.ok(order(o));
		});
		s.route("shop/order/detail.do", call -> {
			for (Store.Order o : store.shopOrders) {
				if (String.valueOf(o.id).equals(call.get("id")) && o.account.equals(call.get("msisdn"))) return StubServer.ok(order(o));
			}
			return StubServer.reply(1, "订单不存在", null);
		});
		s.route("shop/order/list.do", call -> {
			StringBuilder sb = new StringBuilder();
			for (Store.Order o : store.shopOrders) {
				if (o.account.equals(call.get("msisdn"))) sb.append(order(o));
			}
			return StubServer.ok(sb.toString());
		});
	}

	private static String classifies(Store store, Predicate<Store.Classify> filter) {
		StringBuilder sb = new StringBuilder();
		for (Store.Classify c : store.classifies) {
			if (filter.test(c)) sb.append("<classify>").append(StubServer.el("id", c.id)).append(StubServer.el("name", c.name)).append("</classify>");
		}
		return StubServer.ok(sb.toString());
	}

	/** One page of the matching products from offset. */
	private static String products(Store store, Predicate<Store.Product> filter, int offset) {
		StringBuilder sb = new StringBuilder();
		int n = 0;
		for (Store.Product p : store.products) {
			if (filter.test(p) && n++ >= offset && n <= offset + PAGE) sb.append(product(p));
		}
		return StubServer.ok(sb.toString());
	}

	private static Store.Product product(Store store, String id) {
		for (Store.Product p : store.products) {
			if (String.valueOf(p.id).equals(id)) return p;
		}
		return null;
	}

	private static String product(Store.Product p) {
		return "<product>" + StubServer.el("id", p.id) + StubServer.el("name", p.name) + StubServer.el("price", p.price)
				+ StubServer.el("detail", p.detail) + "</product>";
	}

	private static String order(Store.Order o) {
		return "<order>" + StubServer.el("id", o.id) + StubServer.el("name", o.product.name)
				+ StubServer.el("size", o.size) + StubServer.el("total", new BigDecimal(o.product.price).multiply(BigDecimal.valueOf(o.size)).toPlainString())
				+ StubServer.el("state", o.state) + StubServer.el("date", o.date) + "</order>";
	}
}
