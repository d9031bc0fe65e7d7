/*
 * Stand-in for the app's server (billing, sign-in, ads, messages, shop): a small loopback HTTP
 * server for tests and the start example. It answers the paths that the app's request classes
 * call from an in-memory store that only its caller fills; it is not the real server.
 */
package com.lanrerix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** One call: the form params of the request, the raw body and its headers. */
	public static class Call {
		public final Map<String, String> params;
		public final byte[] body;
		public final Map<String, String> headers = new HashMap<>();

		Call(Map<String, String> params, byte[] body) {
			this.params = params;
			this.body = body;
		}

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** Answers one path with the reply text (XML). */
	public interface Route {
		String answer(Call call) throws Exception;
	}

	public final Store store = new Store();
	private final Map<String, Route> routes = new ConcurrentHashMap<>();
	private HttpServer http;

	public StubServer() {
		PlatformApi.register(this);
		UserApi.register(this);
		ContactApi.register(this);
		SettingApi.register(this);
		MessageApi.register(this);
		MarketApi.register(this);
	}

	/** path relative to the server root, e.g. "lanrerix/api2/query.do" or "shop/...". */
	public void route(String path, Route route) {
		routes.put("/" + path, route);
	}

	public StubServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		return this;
	}

	public void stop() {
		if (http != null) http.stop(0);
	}

	/** Base for services_url; services_url_shop is url() + "shop/", services_url_ad_admin url() + "adadmin/". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, String> params = new HashMap<>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (exchange.getRequestURI().getRawQuery() != null) parseForm(exchange.getRequestURI().getRawQuery(), params);
		if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		Call call = new Call(params, body);
		for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
			call.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
		}
		String path = exchange.getRequestURI().getPath();
		Route route = routes.get(path);
		byte[] file = path.startsWith("/files/") ? store.files.get(path.substring(7)) : null;
		int status = 200;
		String reply;
		try {
			reply = route == null ? "not found" : route.answer(call);
			if (route == null && file == null) status = 404;
		} catch (Exception e) {
			status = 500;
			reply = String.valueOf(e);
		}
		byte[] out = file != null ? file : reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) continue;
			params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		in.transferTo(bos);
		return bos.toByteArray();
	}

	/** The reply form: code (0 = success), msg ("OK" on success), then the call's own elements. */
	public static String reply(int code, String msg, String elements) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>" + code + "</code><msg>" + escape(msg)
				+ "</msg>" + (elements == null ? "" : elements) + "</root>";
	}

	public static String ok(String elements) {
		return reply(0, "OK", elements);
	}

	/** One element, its text escaped. */
	public static String el(String name, Object value) {
		return "<" + name + ">" + escape(value == null ? "" : String.valueOf(value)) + "</" + name + ">";
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
