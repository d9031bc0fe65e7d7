/*
 * Stand-in for the app's server: the callback calls (ask the server to call the user back, cancel it),
 * answered from the store. An unknown account or a wrong password is refused, so is a zero balance.
 */
package com.lanrerix.stub;

class ContactApi {

	static void register(StubServer s) {
		s.route("lanrerix/api2/callback.do", call -> {
			String refused = check(s.store.account(call.get("account")), call.get("password"));
			if (refused != null) return StubServer.reply(1, refused, null);
			if (call.get("called").isEmpty()) return StubServer.reply(2, "被叫号码为空", null);
			s.store.callbacks.put(call.get("account"), call.get("called"));
			return StubServer.ok(null);
		});
		s.route("lanrerix/api2/cancelcallback.do", call -> {
			String refused = check(s.store.account(call.get("account")), call.get("password"));
			if (refused != null) return StubServer.reply(1, refused, null);
			return s.store.callbacks.remove(call.get("account")) == null ? StubServer.reply(3, "没有等待中的回拨", null) : StubServer.ok(null);
		});
	}

	private static String check(Store.Account account, String password) {
		if (account == null) return "号码未注册";
		if (!account.password.equals(password)) return "密码错误";
		return account.balance > 0 ? null : "余额不足";
	}
}
