/*
 * Stand-in for the app's server, setting area: the ad list (all ads of the store, each an <ad>
 * element), the update check against the store's newest version, and the info texts by type.
 */
package com.lanrerix.stub;

import static com.lanrerix.stub.StubServer.el;
import static com.lanrerix.stub.StubServer.ok;
import static com.lanrerix.stub.StubServer.reply;

public class SettingApi {

	static void register(StubServer s) {
		Store store = s.store;
		s.route("lanrerix/api2/advertlist.do", call -> {
			StringBuilder ads = new StringBuilder();
			for (Store.Ad ad : store.ads) {
				ads.append("<ad>").append(el("type", ad.type)).append(el("id", ad.id)).append(el("title", ad.title))
						.append(el("imgurl", ad.img)).append(el("url", ad.url)).append("</ad>");
			}
			return ok(ads.toString());
		});
		s.route("lanrerix/api2/checkupdate.do", call -> {
			boolean newer = !store.appVersion.isEmpty() && !store.appVersion.equals(call.get("version"));
			return ok(el("updateType", newer ? 1 : 0) + (newer ? el("updateUrl", store.appUrl) : ""));
		});
		s.route("lanrerix/api2/info.do", call -> {
			String[] info = store.infos.get(Integer.valueOf(call.get("type")));
			return info == null ? reply(1, "没有该信息", null) : ok(el("content", info[0]) + el("version", info[1]));
		});
	}
}
