/*
 * Drives IUserLogic from LogicFactory against the stub server. For each call it checks the first
 * user message sent through MessageCenter and the state left in the server store, PlatformConfig
 * and ClientConfig. setUp registers a main-looper handler that keeps only user messages. call
 * clears that list, runs one logic call and waits for the first message, so each assertion sees
 * the reply to the call just made. tearDown unregisters the handler and stops the server so
 * neither outlives the test.
 */
package com.lanrerix.client.logic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.logic.i.IUserLogic;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.request.user.data.HistoryResult;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserLogicTest {

	private StubServer server;
	private IUserLogic logic;
	private final List<Message> got = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The mask keeps the top four bits of what. Only messages whose top bits equal
			// UserMessage.BASE are kept, so messages from other modules sharing MessageCenter
			// can't be taken as a reply.
			if ((msg.what & 0xF0000000) == UserMessage.BASE) got.add(msg);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		logic = LogicFactory.getLogicByClass(IUserLogic.class);
		MessageCenter.getInstance().register(handler);
	}

	@After
	public void tearDown() {
		MessageCenter.getInstance().unregister(handler);
		server.stop();
	}

	/** 执行调用，返回逻辑为它发出的第一条消息 */
	private Message call(Runnable r) throws Exception {
		// Clearing first keeps a late message from an earlier call from being returned. Only the
		// first message is returned, even if the call sends several.
		got.clear();
		r.run();
		TestEnv.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	@Test
	public void registerNewThenSameAgain() throws Exception {
		// A successful register saves both phone and password to PlatformConfig. A second register
		// of the same phone must report that the user exists and leave the stored password
		// untouched.
		assertEquals(UserMessage.REGISTER_SUCCESS, call(() -> logic.register("13900000001", "pw1")).what);
		assertEquals("13900000001", PlatformConfig.getString("user_phoneno"));
		assertEquals("pw1", PlatformConfig.getString("user_password"));
		assertEquals("pw1", server.store.account("13900000001").password);
		assertEquals(UserMessage.REGISTER_USER_EXIST, call(() -> logic.register("13900000001", "other")).what);
		assertEquals("pw1", server.store.account("13900000001").password);
	}

	@Test
	public void changePasswordThenLoginWithTheNewOne() throws Exception {
		server.store.addAccount("13900000002", "old");
		assertEquals(UserMessage.LOGIN_SUCCESS, call(() -> logic.login("13900000002", "old")).what);
		// A wrong old password must leave the saved password alone. Only the successful change
		// rewrites it, after which the old password no longer logs in.
		assertEquals(UserMessage.CHANGE_PSW_ERROR, call(() -> logic.changePassword("wrong", "new")).what);
		assertEquals("old", PlatformConfig.getString("user_password"));
		assertEquals(UserMessage.CHANGE_PSW_SUCCESS, call(() -> logic.changePassword("old", "new")).what);
		assertEquals("new", PlatformConfig.getString("user_password"));
		assertEquals(UserMessage.LOGIN_ERROR, call(() -> logic.login("13900000002", "old")).what);
		assertEquals(UserMessage.LOGIN_SUCCESS, call(() -> logic.login("13900000002", "new")).what);
	}

	@Test
	public void adminLoginRightAndWrong() throws Exception {
		server.store.addAccount("admin", "secret");
		// AdminAccount is cleared first, so the null check proves the failed login set nothing
		// rather than seeing a value left by another test.
		ClientConfig.AdminAccount = null;
		assertEquals(UserMessage.ADMIN_LOGIN_ERROR, call(() -> logic.Admin("admin", "bad")).what);
		assertNull(ClientConfig.AdminAccount);
		assertEquals(UserMessage.ADMIN_LOGIN_SUCCESS, call(() -> logic.Admin("admin", "secret")).what);
		assertEquals("admin", ClientConfig.AdminAccount);
		assertEquals("secret", ClientConfig.AdminPassword);
	}

	@Test
	public void otherCallsReachTheServer() throws Exception {
		Store.Account a = server.store.addAccount("13900000003", "pw");
		a.recharges.addAll(Arrays.asList("2026-01-05 50元", "2026-03-01 20元"));
		a.calls.add("2026-02-01 13800000000 60秒");
		server.store.smsCodes.put("13900000004", "1234");
		server.store.typeLists.put("card", Arrays.asList("移动", "联通"));
		server.store.ads.add(new Store.Ad(7, 3, "ad7", "http://ad/7"));
		PlatformConfig.setValue("user_phoneno", "13900000003");
		PlatformConfig.setValue("user_password", "pw");

		// 找回密码有自己的消息号，不与头像上传失败相同
		Message found = call(() -> logic.findpassword("13900000003"));
		assertEquals(UserMessage.FINDPSW_SUCCESS, found.what);
		assertNotEquals(UserMessage.UPDATE_IMAGE_ERROR, found.what);
		// validate with the number's SMS code sets that account's password and also saves it
		// locally. That is why the first account's credentials are written back before the calls
		// that need them.
		assertEquals(UserMessage.VERIFICATION_PHONE_SUCCESS, call(() -> logic.validate("13900000004", "1234", "p4", "p4")).what);
		assertEquals("p4", server.store.account("13900000004").password);
		assertEquals("p4", PlatformConfig.getString("user_password"));
		PlatformConfig.setValue("user_phoneno", "13900000003");
		PlatformConfig.setValue("user_password", "pw");
		assertEquals(UserMessage.QUICK_CZ_SUCCESS, call(() -> logic.quickPay("A1", "13900000003", "10")).what);
		// Quick pay of 10 must report success while the store's balance for this account stays at
		// 0.
		assertEquals(0f, a.balance, 0f);
		assertEquals(UserMessage.CHANGE_SHOP_PSW_SUCCESS, call(() -> logic.ChangeShopPsw("shop")).what);
		assertEquals("shop", server.store.shops.get("13900000003"));
		Message types = call(() -> logic.RequestTypeList("card", false));
		assertEquals(UserMessage.REQUEST_TYPELIST_SUCCESS, types.what);
		Message history = call(() -> logic.RequestGetRechargeHistory(1, "2026-01-01", "2026-01-31"));
		assertEquals(UserMessage.GETRECHARGE_HISTORY_SUCCESS, history.what);
		// Of the two recharges, only the one inside the requested range comes back in the
		// HistoryResult.
		assertEquals(Arrays.asList("2026-01-05 50元"), ((HistoryResult) history.obj).array);
		assertEquals(UserMessage.GETCALLLIST_HISTORY_SUCCESS, call(() -> logic.RequestGetCallHistory(1, "", "")).what);
		Message ad = call(() -> logic.ChongzhisuccessAd("7"));
		assertEquals(UserMessage.CHONGZHI_REQUESTAD_SUCCESS, ad.what);
		assertEquals("http://ad/7", ((AdItem) ad.obj).url);

		// The ad management calls run with admin credentials taken from ClientConfig.
		ClientConfig.AdminAccount = "13900000003";
		ClientConfig.AdminPassword = "pw";
		assertEquals(UserMessage.UPLOAD_AD_SUCCESS, call(() -> logic.uplodAdvertisement("t", "c", "http://u", "it", "http://img", 1, 2)).what);
		assertEquals(UserMessage.UPDATE_AD_SUCCESS, call(() -> logic.updateAdvertisement("t2", "c", "http://u2", "it", "http://img", 1, 2, "8", "1")).what);
		// The store starts with ad 7, and the upload adds a second ad at index 1. The update with
		// id 8 is expected to retitle that ad, and the delete of id 8 to remove it, leaving one
		// ad.
		assertEquals("t2", server.store.ads.get(1).title);
		assertEquals(UserMessage.DELETE_AD_SUCCESS, call(() -> logic.deleteAdvertisement(8, "13900000003", "pw")).what);
		assertEquals(1, server.store.ads.size());
	}

	@Test
	public void loginStoresTheSettingsAndAWrongPasswordFails() throws Exception {
		Store.Account a = server.store.addAccount("13900000005", "pw");
		a.sipAccount = "8001";
		a.sipPassword = "sp";
		a.sipIp = "127.0.0.1";
		a.sipPort = "5060";
		a.marquee = "欢迎";
		a.tel = "10086";
		server.store.loginSettings.put("user_alipaypartner", "2088");
		server.store.loginSettings.put("user_sms_content", "来用吧");

		Message wrong = call(() -> logic.login("13900000005", "bad"));
		assertEquals(UserMessage.LOGIN_ERROR, wrong.what);
		// A failed login must not store the password that was tried.
		assertNotEquals("bad", PlatformConfig.getString("user_password"));

		assertEquals(UserMessage.LOGIN_SUCCESS, call(() -> logic.login("13900000005", "pw")).what);
		String[] keys = { "user_phoneno", "user_password", "user_account", "user_sip_account", "user_sip_password", "user_sip_ip",
				"user_sip_port", "user_marquee", "user_tel", "user_alipaypartner", "user_sms_content" };
		String[] values = { "13900000005", "pw", "13900000005", "8001", "sp", "127.0.0.1", "5060", "欢迎", "10086", "2088", "来用吧" };
		// Each key is replaced by its stored value, so the array compare checks all eleven
		// settings pairwise. These include user_account, which equals the phone, and the two
		// values taken from the server's login settings.
		for (int i = 0; i < keys.length; i++) keys[i] = PlatformConfig.getString(keys[i]);
		assertArrayEquals(values, keys);
	}
}
