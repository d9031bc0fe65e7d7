/*
 * Runs MainActivity's dial page against the stub server, fake contacts and call-log providers and
 * the Linphone service. It checks tabs, keypad input and search, login effects such as marquee,
 * forced update, low-balance prompt and ads, and the call-log detail screen. setUp seeds a
 * logged-in account and registers a handler that records every MessageCenter message id, which
 * tests wait on. launch builds the activity after making sure the SIP service is up. tearDown
 * unregisters the handler, takes the activity down and stops the server. Helpers find dialogs,
 * drain started intents and build provider rows.
 */
package com.lanrerix.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.SettingMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.component.widget.TipViewPager;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.client.ui.keyboard.KeyboardDetailActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TableProvider;
import com.lanrerix.test.TestEnv;
import com.priveto.hb.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

	private StubServer server;
	private Store.Account account;
	private ActivityController<MainActivity> controller;
	/**
	 * Copy-on-write, so contains calls inside waitFor can read the list while the main-looper
	 * handler appends ids.
	 */
	private final List<Integer> messages = new CopyOnWriteArrayList<Integer>();
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every id is kept, whatever its group, since tests wait on user, setting and contact
			// messages alike.
			messages.add(msg.what);
		}
	};

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		account = server.store.addAccount("13800000001", "pw");
		account.marquee = "欢迎使用";
		account.valid = "2099-12-31";
		PlatformConfig.setValue("user_phoneno", "13800000001");
		PlatformConfig.setValue("user_password", "pw");
		// Removed so a marquee saved by an earlier test cannot make the marquee visible before
		// this login delivers one.
		PlatformConfig.remove("user_marquee");
		MessageCenter.getInstance().register(recorder);
	}

	@After
	public void tearDown() {
		MessageCenter.getInstance().unregister(recorder);
		// The activity is paused, stopped and destroyed before the server stops, and only when a
		// test launched it.
		if (controller != null) controller.pause().stop().destroy();
		server.stop();
	}

	/** SIP服务已在运行时，像桌面那样启动主界面 */
	private MainActivity launch() {
		// The service is set up only when it is not ready, so it is not set up a second time in
		// the same process.
		if (!LinphoneService.isReady()) Robolectric.setupService(LinphoneService.class);
		controller = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		return controller.get();
	}

	/** 拨号页（其他页签也有同名的视图） */
	private static View pad(Activity a) {
		// Ids such as center or marquee also exist on other tabs, so lookups go through the
		// keyboard's parent to stay on the dial page.
		return (View) a.findViewById(R.id.keyboard).getParent();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void type(View pad, int... keys) {
		// Keys are clicked in the order given, so key_5, key_star, key_husa enter 5*#.
		for (int key : keys) pad.findViewById(key).performClick();
	}

	@Test
	public void startTabsFoldTheDialPadAndBackTwiceFinishes() {
		// The no-media path must already exist before MainActivity is launched.
		assertTrue(new File(ClientConfig.Path.NoMediaPath).exists());
		MainActivity main = launch();
		assertEquals(View.GONE, main.findViewById(R.id.main_tab5).getVisibility());
		assertEquals(main.getString(R.string.membership), ((TextView) main.findViewById(R.id.main_tab4).findViewById(R.id.tab_text)).getText());
		main.findViewById(R.id.main_tab2).performClick();
		TextView tab2 = (TextView) main.findViewById(R.id.main_tab2).findViewById(R.id.tab_text);
		assertEquals(main.getResources().getColor(R.color.top_color), tab2.getCurrentTextColor());
		main.findViewById(R.id.main_tab1).performClick();
		// Switching back to the dial tab returns tab 2's label to the normal colour.
		assertEquals(main.getResources().getColor(R.color.tab_font_color_normal), tab2.getCurrentTextColor());
		// 再点拨号页签：收起键盘，页签变为“拨号”；再点展开
		main.findViewById(R.id.main_tab1).performClick();
		TextView tab1 = (TextView) main.findViewById(R.id.main_tab1).findViewById(R.id.tab_text);
		// Clicking the tab that is already current folds the keypad rather than switching pages.
		assertEquals(View.GONE, main.findViewById(R.id.keyboard).getVisibility());
		assertEquals(main.getString(R.string.dial), tab1.getText().toString());
		main.findViewById(R.id.main_tab1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.keyboard).getVisibility());
		assertEquals(main.getString(R.string.call_recent), tab1.getText().toString());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit tip. The second, with no other input between,
		// finishes the activity.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void loginBringsMarqueeSipUpdateLowBalanceAndCountedAds() throws Exception {
		account.sipAccount = "8001";
		account.sipPassword = "sip";
		account.sipIp = "sip.example";
		account.sipPort = "5060";
		// Update type 2 is the forced kind, and the route serves 2,000,000 bytes so the download
		// runs long enough to report progress.
		server.store.loginSettings.put("updatetype", "2");
		server.store.loginSettings.put("updateurl", server.url() + "app.apk");
		server.route("app.apk", call -> "A".repeat(2000000));
		server.store.ads.add(new Store.Ad(1, 5, "拨号广告", "http://ad.example/1"));
		server.store.ads.add(new Store.Ad(2, 4, "会员广告", "http://ad.example/2"));
		MainActivity main = launch();
		View pad = pad(main);

		TestEnv.waitFor(() -> pad.findViewById(R.id.marquee).getVisibility() == View.VISIBLE);
		assertTrue(text(pad, R.id.marquee).contains("欢迎使用"));
		assertEquals(View.GONE, pad.findViewById(R.id.center).getVisibility());
		// The login's SIP settings must leave exactly one account in the Linphone preferences.
		assertEquals(1, LinphonePreferences.instance().getAccountCount());

		// 强制升级：下载完才打开安装，且只打开一次（进度在99.5%已显示为100%）
		File apk = new File(ClientConfig.Path.ClientDownloadDir, "app.apk");
		List<Intent> installs = new ArrayList<Intent>();
		// The wait needs both an install intent and the full 2,000,000-byte file. The drain 300 ms
		// later must still total 1, which proves the installer was not opened again.
		TestEnv.waitFor(() -> drain(main, installs) > 0 && apk.length() == 2000000);
		Thread.sleep(300);
		assertEquals(1, drain(main, installs));
		assertEquals("application/vnd.android.package-archive", installs.get(0).getType());
		// At 99.5 percent, that is 1,990,000 of 2,000,000 bytes, the text already reads 100%, so
		// the check holds however the last progress step falls.
		assertEquals("100%", progress());

		// 余额不足：充值对话框的按钮打开充值列表
		TestEnv.waitFor(() -> dialog(main.getString(R.string.jine_buzu)) != null);
		// The low-balance prompt is found by its tip text, and its confirm button must start
		// ChongzhiListActivity.
		dialog(main.getString(R.string.jine_buzu)).findViewById(R.id.dialog_sure).performClick();
		assertEquals(ChongzhiListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// 类型5的广告在拨号页显示，点击打开并计数
		TipViewPager pager = (TipViewPager) pad.findViewById(R.id.keyboard_viewpager);
		TestEnv.waitFor(() -> pager.getVisibility() == View.VISIBLE);
		// Of the two ads, only the type-5 one belongs to the dial page. The pager therefore has
		// one page, and the static ad view is hidden.
		assertEquals(1, pager.getViewPager().getAdapter().getCount());
		assertEquals(View.GONE, pad.findViewById(R.id.daial_ad).getVisibility());
		pager.getViewPager().getChildAt(0).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The server counts ad clicks under the key phone,type, here the account's phone and type
		// 5.
		TestEnv.waitFor(() -> Integer.valueOf(1).equals(server.store.adClicks.get("13800000001,5")));
	}

	/** 取出已打开的界面，返回累计数 */
	private static int drain(Activity a, List<Intent> into) {
		TestEnv.idle();
		// Keeps taking started intents until none is left. Because into accumulates, the return is
		// the total so far, not the count from this call.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) into.add(i);
		return into.size();
	}

	@Test
	public void failedForcedUpdateClosesItsDialog() throws Exception {
		server.store.loginSettings.put("updatetype", "2");
		server.store.loginSettings.put("updateurl", server.url() + "missing.apk");
		MainActivity main = launch();
		// No route serves missing.apk here, so the download fails. The wait ends on the failure
		// toast, and the update dialog must then be closed.
		TestEnv.waitFor(() -> main.getString(R.string.update_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(update().isShowing());
	}

	private static Dialog dialog(String tip) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only showing dialogs count, and the tip text must match exactly. null is returned
			// while none matches, which is what waitFor polls on.
			if (d.isShowing() && tip.equals(((TextView) d.findViewById(R.id.dialog_tip)).getText().toString())) return d;
		}
		return null;
	}

	private static UpdateDialog update() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Returns the first UpdateDialog ever shown, whether or not it is still showing.
			if (d instanceof UpdateDialog) return (UpdateDialog) d;
		}
		return null;
	}

	private static String progress() {
		return ((TextView) update().findViewById(R.id.dialog_progress)).getText().toString();
	}

	@Test
	public void wrongPasswordLeavesDialPadWorkingWithoutMarqueeOrAds() throws Exception {
		server.store.ads.add(new Store.Ad(1, 5, "拨号广告", "http://ad.example/1"));
		// With a wrong stored password, the test waits for LOGIN_ERROR and checks that no ad
		// request succeeded.
		PlatformConfig.setValue("user_password", "wrong");
		MainActivity main = launch();
		View pad = pad(main);
		TestEnv.waitFor(() -> messages.contains(UserMessage.LOGIN_ERROR));
		assertFalse(messages.contains(SettingMessage.REQUEST_AD_SUCCESS));
		assertEquals(View.GONE, pad.findViewById(R.id.marquee).getVisibility());
		assertEquals(main.getString(R.string.dial), text(pad, R.id.center));
		// Without a login, the dial page shows its static ad view, and the keypad still types into
		// the center field.
		assertEquals(View.VISIBLE, pad.findViewById(R.id.daial_ad).getVisibility());
		type(pad, R.id.key_5, R.id.key_star, R.id.key_husa);
		assertEquals("5*#", text(pad, R.id.center));
	}

	@Test
	public void dialPadSearchesShowsCityDeletesAndCalls() throws Exception {
		// The city table maps the first seven digits of the contact's number to the place name
		// checked below.
		TableProvider.install("com.android.contacts").insert(Phone.CONTENT_URI, phone("张三", "13912345678"));
		server.store.cities.put("1391234", "北京移动");
		MainActivity main = launch();
		View pad = pad(main);
		TestEnv.waitFor(() -> messages.contains(ContactMessage.LOAD_SUCCESS));

		// 按拼音首字母（数字按键盘字母）搜索
		type(pad, R.id.key_9, R.id.key_7);
		ListView list = (ListView) pad.findViewById(R.id.calllog_list);
		// Keys 9 then 7 match the one contact through the keypad letters of its name's initials,
		// and the dialing bar appears once there is input.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.tab_dialing).getVisibility());
		main.findViewById(R.id.tab_del).performClick();
		assertEquals("9", text(pad, R.id.center));
		// A click removes the last digit, leaving 9. A long click clears everything, which
		// restores the dial hint and hides the dialing bar.
		main.findViewById(R.id.tab_del).performLongClick();
		assertEquals(main.getString(R.string.dial), text(pad, R.id.center));
		assertEquals(View.GONE, main.findViewById(R.id.tab_dialing).getVisibility());

		// 7位号码：查归属地，号码搜到联系人
		type(pad, R.id.key_1, R.id.key_3, R.id.key_9, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4);
		// Seven digits trigger the area lookup, and the same digits match the contact as a number
		// prefix.
		TestEnv.waitFor(() -> "北京移动".equals(text(pad, R.id.center_attribution)));
		assertEquals("1391234", text(pad, R.id.center_phone_num));
		assertEquals(View.VISIBLE, pad.findViewById(R.id.center_attribution).getVisibility());
		assertEquals("张三", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_name)).getText().toString());

		main.findViewById(R.id.tab_call).performClick();
		assertEquals(SipCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Starting a call clears the input, so a second press has nothing to dial and shows the
		// call error toast.
		assertEquals(main.getString(R.string.dial), text(pad, R.id.center));
		main.findViewById(R.id.tab_call).performClick();
		assertEquals(main.getString(R.string.call_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void callLogListsReloadsOnChangeOpensDetailAndDeletes() throws Exception {
		TableProvider calls = TableProvider.install("call_log");
		calls.insert(Calls.CONTENT_URI, call("13700000000", "", 1000));
		calls.insert(Calls.CONTENT_URI, call("13700000000", "", 2000));
		MainActivity main = launch();
		View pad = pad(main);
		ListView list = (ListView) pad.findViewById(R.id.calllog_list);
		// The two rows share a number, so they fold into one list entry.
		TestEnv.waitFor(() -> list.getAdapter().getCount() == 1);

		// 通话记录变化后重新加载
		calls.insert(Calls.CONTENT_URI, call("13600000000", "", 3000));
		main.getContentResolver().notifyChange(Calls.CONTENT_URI, null);
		// A third row with another number appears only after notifyChange makes the page reload,
		// leaving two entries.
		TestEnv.waitFor(() -> list.getAdapter().getCount() == 2);

		// Position 1 holds the older number, since the newer row sorts first. Clicking the row
		// dials straight away.
		list.performItemClick(null, 1, 0);
		assertEquals(SipCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		list.getAdapter().getView(1, null, list).findViewById(R.id.item_detail).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(KeyboardDetailActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<KeyboardDetailActivity> dc = Robolectric.buildActivity(KeyboardDetailActivity.class, open).setup();
		KeyboardDetailActivity detail = dc.get();
		// With no cached name, the detail shows the number as its title, lists both calls for that
		// number and has one phone row.
		assertEquals("13700000000", text(detail.getWindow().getDecorView(), R.id.calllog_name));
		ListView logs = (ListView) detail.findViewById(R.id.calllog_list);
		assertEquals(2, logs.getAdapter().getCount());
		assertEquals(1, ((ListView) detail.findViewById(R.id.phone_list)).getAdapter().getCount());

		detail.findViewById(R.id.calllog_del_log).performClick();
		TestEnv.waitFor(() -> logs.getAdapter().getCount() == 0);
		assertEquals(detail.getString(R.string.callog_del_success), ShadowToast.getTextOfLatestToast());
		// Deleting clears only this number's two rows, so the other number's row remains in the
		// provider.
		try (Cursor c = calls.query(Calls.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, c.getCount());
		}
		detail.findViewById(R.id.send_message_btn).performClick();
		assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("13700000000"));
		dc.pause().stop().destroy();
	}

	@Test
	public void namedCallLogDetailDialsTappedNumberAndTextsWithoutNumberList() throws Exception {
		TableProvider contacts = TableProvider.install("com.android.contacts");
		TableProvider calls = TableProvider.install("call_log");
		contacts.insert(Phone.CONTENT_URI, phone("张三", "13912345678"));
		contacts.insert(Phone.CONTENT_URI, phone("张三", "13912345679"));
		calls.insert(Calls.CONTENT_URI, call("13912345678", "张三", 1000));
		calls.insert(Calls.CONTENT_URI, call("13500000000", "李四", 2000));
		MainActivity main = launch();
		ListView list = (ListView) pad(main).findViewById(R.id.calllog_list);
		// The wait covers both the contacts load and the two call-log entries, so the named row
		// can be matched to its contact.
		TestEnv.waitFor(() -> messages.contains(ContactMessage.LOAD_SUCCESS) && list.getAdapter().getCount() == 2);

		// 张三有两个号码：点第二行拨第二个号码
		ActivityController<KeyboardDetailActivity> dc = detail(main, list, 1);
		((ListView) dc.get().findViewById(R.id.phone_list)).performItemClick(null, 1, 1);
		// The tapped row's number reaches SipCallActivity through PassValueUtil as the contact's
		// call number.
		assertEquals("13912345679", ((ContactModel) PassValueUtil.getValue(SipCallActivity.CALL_CONTACT)).getCallNo());
		dc.pause().stop().destroy();
		// 李四不在通讯录：短信发给记录里的号码
		dc = detail(main, list, 0);
		// Position 0 is the newer row, whose name has no contact entry, so the SMS goes to the
		// number logged with the call.
		dc.get().findViewById(R.id.send_message_btn).performClick();
		assertEquals("smsto:13500000000", shadowOf(dc.get()).getNextStartedActivity().getDataString());
		dc.pause().stop().destroy();
	}

	private static ActivityController<KeyboardDetailActivity> detail(Activity main, ListView list, int position) {
		// Opens the detail screen from a row's detail button and builds it from the started
		// intent. The caller owns the returned controller and must destroy it.
		list.getAdapter().getView(position, null, list).findViewById(R.id.item_detail).performClick();
		return Robolectric.buildActivity(KeyboardDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	private static ContentValues phone(String name, String number) {
		ContentValues contact = new ContentValues();
		// Every row gets contact id 1, so two numbers inserted with this helper form one contact
		// with two phones.
		contact.put(Phone.CONTACT_ID, 1);
		contact.put(Phone.DISPLAY_NAME, name);
		contact.put(Phone.NUMBER, number);
		contact.put(Phone.TYPE, Phone.TYPE_MOBILE);
		return contact;
	}

	private static ContentValues call(String number, String name, long date) {
		ContentValues values = new ContentValues();
		values.put(Calls.NUMBER, number);
		values.put(Calls.CACHED_NAME, name);
		values.put(Calls.DATE, date);
		// Every row is a 30-second outgoing call; only number, cached name and date vary.
		values.put(Calls.DURATION, 30);
		values.put(Calls.TYPE, Calls.OUTGOING_TYPE);
		return values;
	}
}
