/*
 * Stand-in for the app's server: the in-memory store behind StubServer. Only its caller (a test
 * or the start example) fills it; balances start at 0.
 */
package com.lanrerix.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Store {

	public static class Account {
		public String phone;
		public String password;
		public float balance;
		public String valid = "";
		public String series = "";     // package
		public String grade = "";
		public int integral;           // points
		public String sipAccount = "";
		public String sipPassword = "";
		public String sipIp = "";
		public String sipPort = "";
		public String marquee = "";
		public String tel = "";        // service number
		public String nick = "";
		public String sign = "";
		public String head = "";
		public String signDay = "";     // day of the last sign-in
		public int shares;
		/** Lines "yyyy-MM-dd ..." of the recharge and call history. */
		public final List<String> recharges = new CopyOnWriteArrayList<>(), calls = new CopyOnWriteArrayList<>();

		public Account(String phone, String password) {
			this.phone = phone;
			this.password = password;
		}
	}

	/** A recharge card. */
	public static class Card {
		public final String series;
		public final String password;
		public final float value;
		public boolean used;

		public Card(String series, String password, float value) {
			this.series = series;
			this.password = password;
			this.value = value;
		}
	}

	/** An ad, by type (Types.AdType). */
	public static class Ad {
		public int id;
		public int type;
		public String title = "";
		public String img = "";
		public String url = "";

		public Ad(int id, int type, String title, String url) {
			this.id = id;
			this.type = type;
			this.title = title;
			this.url = url;
		}
	}

	public final Map<String, Account> accounts = new ConcurrentHashMap<>();
	public final Map<String, Card> cards = new ConcurrentHashMap<>();
	public final List<Ad> ads = new CopyOnWriteArrayList<>();
	/** Number prefix (7 digits) to city. */
	public final Map<String, String> cities = new ConcurrentHashMap<>();
	/** Callbacks asked for and not yet cancelled: caller phone to called number. */
	public final Map<String, String> callbacks = new ConcurrentHashMap<>();
	/** Info texts by type: { content, version }. */
	public final Map<Integer, String[]> infos = new ConcurrentHashMap<>();
	/** The newest client version and its download url (check update); empty: none. */
	public volatile String appVersion = "", appUrl = "";
	/** Files received by uploads, by file name. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();

	/** A message of the messages tab (type: Types.MsgType). */
	public static class Message {
		public int id, type;
		public String title, date, content = "", url = "";

		public Message(int id, int type, String title, String date) {
			this.id = id; this.type = type; this.title = title; this.date = date;
		}
	}

	/** Shop: a category (parent "0" is a top one), a product (top ones are the shop's top ads), an order (unpaid when made). */
	public static class Classify {
		public String id, name, parent;

		public Classify(String id, String name, String parent) {
			this.id = id; this.name = name; this.parent = parent;
		}
	}

	public static class Product {
		public long id;
		public String classifyId, name, price, detail = "";
		public boolean top;

		public Product(long id, String classifyId, String name, String price) {
			this.id = id; this.classifyId = classifyId; this.name = name; this.price = price;
		}
	}

	public static class Order {
		public long id, size;
		public String account, date, state = "未付款";
		public Product product;
	}

	public final List<Message> messages = new CopyOnWriteArrayList<>();
	public final List<Classify> classifies = new CopyOnWriteArrayList<>();
	public final List<Product> products = new CopyOnWriteArrayList<>();
	public final List<Order> shopOrders = new CopyOnWriteArrayList<>();
	/** Shop accounts (account to password) and liked product ids by account. */
	public final Map<String, String> shops = new ConcurrentHashMap<>();
	public final Map<String, List<Long>> likes = new ConcurrentHashMap<>();
	/** User area: SMS codes sent, by phone; opinions; quick-pay orders (unpaid); type lists by category. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	public final List<String> opinions = new CopyOnWriteArrayList<>(), payOrders = new CopyOnWriteArrayList<>();
	public final Map<String, List<String>> typeLists = new ConcurrentHashMap<>();
	/** Added to every login reply: user_* settings (alipay keys, user_sms_content...), updatetype, updateurl. */
	public final Map<String, String> loginSettings = new ConcurrentHashMap<>();
	/** The pay list: its tip and the recharge ways (type, title, amounts). */
	public volatile String payTip = "";
	public final List<PayType> payTypes = new CopyOnWriteArrayList<>();

	public static class PayType {
		public final int type;
		public final String title;
		public final String[] amounts;

		public PayType(int type, String title, String... amounts) {
			this.type = type;
			this.title = title;
			this.amounts = amounts;
		}
	}

	/** Points that exchange for 1 yuan (query.do answers it as Convertedvalue). */
	public volatile int pointsPerYuan = 100;
	/** Ad clicks reported by advertclick.do, by "phone,type". */
	public final Map<String, Integer> adClicks = new ConcurrentHashMap<>();

	public Account addAccount(String phone, String password) {
		Account account = new Account(phone, password);
		accounts.put(phone, account);
		return account;
	}

	public Account account(String phone) {
		return phone == null ? null : accounts.get(phone);
	}
}
