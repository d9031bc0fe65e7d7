/*
 * Stand-in for the app's message server: the message list, from the Store in its order.
 */
package com.lanrerix.stub;

public class MessageApi {

	static void register(StubServer s) {
		s.route("lanrerix/api2/message.do", call -> {
			StringBuilder sb = new StringBuilder();
			for (Store.Message m : s.store.messages) {
				sb.append("<message>").append(StubServer.el("id", m.id)).append(StubServer.el("type", m.type))
						.append(StubServer.el("title", m.title)).append(StubServer.el("content", m.content))
						.append(StubServer.el("date", m.date)).append(StubServer.el("url", m.url)).append("</message>");
			}
			return StubServer.ok(sb.toString());
		});
	}
}
