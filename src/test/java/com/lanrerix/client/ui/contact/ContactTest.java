/*
 * Exercises the contact list fragment, the contact detail screen and SipCallActivity for SIP calls
 * and callbacks. It runs on fake contacts and call-log providers, a created LinphoneService and,
 * where needed, the stub server. Screens are opened through open, which records each controller so
 * tearDown can destroy them. Call targets go to SipCallActivity through PassValueUtil, so
 * startCall stores them before building the screen. Helpers build contact models, read a logged
 * call duration and look for the floating in-call view among the window manager's views.
 */
package com.lanrerix.client.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.model.NumberModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.WebViewActivity;
import com.lanrerix.client.ui.call.ContactActivity;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.ad.data.AdItem;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TableProvider;
import com.lanrerix.test.TestEnv;
import com.priveto.hb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<LinphoneService> sip;
	/**
	 * Holds every screen opened by open, destroyed in tearDown in opening order.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		TableProvider.install("com.android.contacts");
		TableProvider.install("call_log");
		// The service is only created, not started, and is destroyed in tearDown.
		sip = Robolectric.buildService(LinphoneService.class).create();
	}

	@After
	public void tearDown() {
		// screens and settings would otherwise outlive the test in this process
		for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
		sip.destroy();
		PlatformConfig.remove("user_tel");
		// Writes 1 back over the call-mode value that the detail test sets to 2.
		PlatformConfig.setValue("flag_call_direct_or_back", 1);
	}

	private void addContact(long id, String name, String number) {
		ContentValues v = new ContentValues();
		v.put(Phone.CONTACT_ID, id);
		v.put(Phone.DISPLAY_NAME, name);
		v.put(Phone.NUMBER, number);
		v.put(Phone.TYPE, Phone.TYPE_MOBILE);
		app.getContentResolver().insert(Phone.CONTENT_URI, v);
	}

	private static ContactModel contact(String name, String... numbers) {
		ContactModel m = new ContactModel();
		m.setName(name);
		// The first number becomes the one dialled, and all numbers go into the phone list.
		m.setCallNo(numbers[0]);
		ArrayList<NumberModel> list = new ArrayList<NumberModel>();
		for (String n : numbers) {
			NumberModel nm = new NumberModel();
			nm.number = n;
			list.add(nm);
		}
		m.setPhoneList(list);
		return m;
	}

	/** duration in seconds of the call log rows for a number, or null when none */
	private Integer loggedDuration(String number) {
		try (Cursor c = app.getContentResolver().query(Calls.CONTENT_URI, null, Calls.NUMBER + " = ?", new String[] { number }, null)) {
			// Only the first matching row is read. null means there was no row or no cursor.
			return c != null && c.moveToFirst() ? c.getInt(c.getColumnIndex(Calls.DURATION)) : null;
		}
	}

	/** the floating in-call view of PopManager */
	private boolean inCallViewShown() {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		// Matches only a TextView added straight to the window manager whose text is the in-call
		// tip. Activity windows hold a decor view there, so they never match.
		return windows.getViews().stream().anyMatch(v -> v instanceof TextView
				&& app.getString(R.string.ct_incall_tip).equals(((TextView) v).getText().toString()));
	}

	private static String name(ListView list, int position) {
		return ((ContactModel) list.getItemAtPosition(position)).getName();
	}

	private SipCallActivity startCall(ContactModel model, boolean isSip) {
		// Both values must be in place before the activity is built, since they are how this test
		// hands the call to SipCallActivity.
		PassValueUtil.putValue(SipCallActivity.CALL_CONTACT, model);
		PassValueUtil.putValue(SipCallActivity.CALL_IS_SIPCALL, isSip);
		return open(SipCallActivity.class);
	}

	private <T extends Activity> T open(Class<T> type) {
		// setup takes the screen through create, start and resume. The controller is kept for
		// tearDown.
		ActivityController<T> screen = Robolectric.buildActivity(type).setup();
		screens.add(screen);
		return screen.get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void contactsListedByPinyinWithLettersSideBarAndSearch() throws Exception {
		addContact(1, "张三", "13800000001");
		addContact(2, "Bob", "13900000002");
		addContact(3, "李四", "13700000003");
		addContact(3, "李四", "13700000004");
		addContact(4, "阿明", "13600000004");
		// Adds twenty more distinct contacts with ids 10 to 29.
		for (int i = 0; i < 20; i++) addContact(10 + i, "Zoe" + (char) ('a' + i), "1500000" + (1000 + i));
		// A service number in user_tel adds a service row at the top of the list.
		PlatformConfig.setValue("user_tel", "4008001234");
		StubServer server = TestEnv.server();
		server.store.addAccount("13500000000", "pw");
		PlatformConfig.setValue("user_phoneno", "13500000000");
		AdItem ad = new AdItem();
		ad.type = 2;
		ad.url = "http://ads.test/2";
		AdDao.getInstance(app).saveAdList(Arrays.asList(ad));
		server.store.ads.add(new Store.Ad(2, 2, "", ad.url));
		FragmentActivity activity = open(FragmentActivity.class);
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContactFragment()).commit();
		activity.getSupportFragmentManager().executePendingTransactions();
		final ListView list = (ListView) activity.findViewById(R.id.contact_list);
		// 25 rows: the service row plus 24 contacts. The two rows with id 3 merge into one
		// contact, and the twenty extra ones stay distinct.
		TestEnv.waitFor(() -> list.getCount() == 25);
		assertTrue(((ContactModel) list.getItemAtPosition(0)).isISSERVICETEL());
		// Rows 1 to 5 follow the pinyin order of the names, with Chinese and Latin names sorted
		// together by first letter.
		assertEquals("阿明 Bob 李四 张三 Zoea", name(list, 1) + " " + name(list, 2) + " " + name(list, 3) + " " + name(list, 4) + " " + name(list, 5));
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("L", ((TextView) row.findViewById(R.id.contact_letter)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.contact_letter).getVisibility());
		// Row 3 starts the L group and shows its letter. Row 5 shares Z with row 4, so its letter
		// header is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(5, null, list).findViewById(R.id.contact_letter).getVisibility());

		// the side bar's "L" brings 李四 to the top, its head back to the first row
		View bar = activity.findViewById(R.id.sidebar);
		// The touch lands in the middle of slot 12 when the bar is split into 28 equal slots, the
		// slot that selects L.
		float y = (12.5f / 28) * bar.getHeight();
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		TestEnv.idle();
		assertEquals("L", text(activity, R.id.tv_letter));
		// Row 3, where the L group begins, becomes the first visible row, and the overlay letter
		// shows L.
		assertEquals(3, list.getFirstVisiblePosition());

		EditText search = (EditText) activity.findViewById(R.id.ev_search);
		search.setText("zs");
		// Filtering happens as the text is set, and the initials zs leave one contact.
		assertEquals(1, list.getCount());
		assertEquals("张三", name(list, 0));
		search.setText("97"); // z s on the keypad
		assertEquals("张三", name(list, 0));
		assertEquals(1, list.getCount());
		// A number prefix matches the merged contact, which keeps both its phones.
		search.setText("1370000000");
		assertEquals("李四", name(list, 0));
		assertEquals(2, ((ContactModel) list.getItemAtPosition(0)).getPhoneList().size());
		search.setText("");
		// Clearing the search brings back all 25 rows, the service row included.
		assertEquals(25, list.getCount());

		// the type-2 banner opens and counts its ad, its close button hides it; the add button opens the new-contact screen
		activity.findViewById(R.id.contact_top_iv).performClick();
		// The banner comes from the type-2 ad saved in AdDao. Clicking it passes the ad's URL to
		// WebViewActivity, and the server counts the click under phone,type.
		assertEquals(ad.url, shadowOf(activity).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
		TestEnv.waitFor(() -> Integer.valueOf(1).equals(server.store.adClicks.get("13500000000,2")));
		activity.findViewById(R.id.contact_top_iv_delete).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.contact_top_iv).getVisibility());
		activity.findViewById(R.id.right_image).performClick();
		// The add button starts the system insert-contact intent.
		assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
		// This test starts its own server, so it stops it here.
		server.stop();
	}

	@Test
	public void detailDialsTappedNumberAndTextsTheFirst() {
		// Call mode 2 is set so that a tapped number starts a SIP call, which is checked through
		// CALL_IS_SIPCALL below.
		PlatformConfig.setValue("flag_call_direct_or_back", 2);
		PassValueUtil.putValue(ContactDetailActivity.CONTACT_MODEL, contact("李四", "13700000003", "13700000004"));
		ContactDetailActivity activity = open(ContactDetailActivity.class);
		assertEquals("李四", text(activity, R.id.calllog_name01));
		ListView numbers = (ListView) activity.findViewById(R.id.phone_list01);
		assertEquals(2, numbers.getCount());
		// Tapping row 1 dials the second number rather than the model's first.
		numbers.performItemClick(null, 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(SipCallActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("13700000004", ((ContactModel) PassValueUtil.getValue(SipCallActivity.CALL_CONTACT)).getCallNo());
		assertTrue((Boolean) PassValueUtil.getValue(SipCallActivity.CALL_IS_SIPCALL));

		activity.findViewById(R.id.detail_call_btn_02).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		// The SMS button texts the first number, not the tapped one.
		assertEquals("smsto:13700000003", next.getDataString());

		// callNumberBack returns true and flags the call as not SIP.
		assertTrue(Util.callNumberBack(activity, contact("李四", "13700000003")));
		assertFalse((Boolean) PassValueUtil.getValue(SipCallActivity.CALL_IS_SIPCALL));
	}

	@Test
	public void sipCallAnsweredCountsSecondsAndIsLogged() throws Exception {
		addContact(1, "张三", "13800000001");
		ContactModel model = new ContactModel();
		model.setCallNo("13800000001");
		SipCallActivity activity = startCall(model, true);
		LinphoneCore lc = LinphoneManager.getLc();
		// The call is placed as the screen starts, so the core already holds it with the dialled
		// number. The caller name is looked up in the contacts provider.
		assertEquals("13800000001", lc.getCurrentCall().getRemoteNumber());
		assertEquals("张三", text(activity, R.id.text_call_name));

		activity.findViewById(R.id.img_call_keyboard).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.call_keyboard_ll).getVisibility());
		activity.findViewById(R.id.digit5).performClick();
		activity.findViewById(R.id.pound_key).performClick();
		assertEquals("5#", text(activity, R.id.call_keyboard_text));
		// Keypad digits show on screen and are also sent as DTMF.
		assertEquals("5#", lc.getDtmfSent());
		activity.findViewById(R.id.img_call_mute).performClick();
		activity.findViewById(R.id.img_call_speaker).performClick();
		assertTrue(lc.isMicMuted() && lc.isSpeakerEnabled());
		activity.findViewById(R.id.img_call_contact).performClick();
		assertEquals(ContactActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		lc.remoteAnswer();
		assertEquals(View.GONE, activity.findViewById(R.id.current_call_state_pro).getVisibility());
		// three ticks or more (a busy machine may deliver two in one go), then the far end hangs up
		TestEnv.waitFor(() -> text(activity, R.id.text_call_state).matches("00:(0[3-9]|[1-5][0-9])"));
		// substring(3) takes the seconds after 00:, so 00:04 gives 4. That is the duration
		// expected in the call log once the far end hangs up.
		final int seconds = Integer.parseInt(text(activity, R.id.text_call_state).substring(3));
		lc.remoteEnd("Call terminated");
		// A remote hang-up after an answer finishes the screen at once.
		assertTrue(activity.isFinishing());
		TestEnv.waitFor(() -> Integer.valueOf(seconds).equals(loggedDuration("13800000001")));
	}

	@Test
	public void sipCallEndedWhileContactsOpenClosesOnReturn() {
		SipCallActivity activity = startCall(contact("Bob", "13900000002"), true);
		ActivityController<?> screen = screens.get(screens.size() - 1);
		LinphoneCore lc = LinphoneManager.getLc();
		lc.remoteAnswer();
		activity.findViewById(R.id.img_call_contact).performClick();
		// Pausing stands in for the contacts screen covering the call. A hang-up arriving then
		// leaves the call screen open until it is resumed.
		screen.pause();
		lc.remoteEnd("Call terminated");
		assertFalse(activity.isFinishing());
		screen.resume();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sipCallFailingBeforeConnectOffersCallback() throws Exception {
		final ContactModel model = contact("Bob", "13900000002");
		SipCallActivity ended = startCall(model, true);
		ended.findViewById(R.id.btn_endcall).performClick();
		// Ending the call locally finishes the screen without offering a callback.
		assertTrue(ended.isFinishing());
		assertNull(LinphoneManager.getLc().getCurrentCall());
		assertNull(ShadowDialog.getLatestDialog());

		final Object[] huibo = new Object[1];
		Handler main = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Captures the model carried by the callback-request message.
				if (msg.what == ContactMessage.CALL_SIP_HUIBO) huibo[0] = msg.obj;
			}
		};
		MessageCenter.getInstance().register(main);
		SipCallActivity failed = startCall(model, true);
		// A failure before answer, here Not Found, keeps the screen open and shows the offer
		// dialog.
		LinphoneManager.getLc().remoteEnd("Not Found");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(failed.isFinishing());
		dialog.findViewById(R.id.dialog_sure).performClick();
		TestEnv.idle();
		assertTrue(failed.isFinishing());
		// Confirming the dialog finishes the screen and posts CALL_SIP_HUIBO with the same model
		// that was being dialled.
		assertEquals(model, huibo[0]);
		MessageCenter.getInstance().unregister(main);
	}

	@Test
	public void callbackAcceptedRingsAndCancelsRefusedForUnknownNumber() throws Exception {
		StubServer server = TestEnv.server();
		// The caller's account exists on the server with a balance of 10, and its credentials are
		// stored locally.
		server.store.addAccount("13500000000", "pw").balance = 10;
		PlatformConfig.setValue("user_phoneno", "13500000000");
		PlatformConfig.setValue("user_password", "pw");
		TelephonyManager tm = (TelephonyManager) app.getSystemService(TelephonyManager.class);

		AdItem ad = new AdItem();
		ad.type = 6;
		ad.url = "http://ads.test/6";
		// A type-6 ad is stored both locally and on the server. It fills the ad pager on the call
		// screen.
		AdDao.getInstance(app).saveAdList(Arrays.asList(ad));
		server.store.ads.add(new Store.Ad(1, 6, "", ad.url));

		// MainActivity is opened before the calls and stays open until tearDown.
		open(MainActivity.class);
		SipCallActivity accepted = startCall(contact("Bob", "13900000002"), false);
		TestEnv.waitFor(() -> text(accepted, R.id.text_call_state).equals(accepted.getString(R.string.callback_success)));
		((ViewPager) accepted.findViewById(R.id.call_ad_pager)).getChildAt(0).performClick();
		assertEquals(ad.url, shadowOf(app).getNextStartedActivity().getStringExtra(WebViewActivity.URL));
		TestEnv.waitFor(() -> Integer.valueOf(1).equals(server.store.adClicks.get("13500000000,6")));
		// The server keeps the pending callback keyed by the caller's phone, holding the called
		// number.
		assertEquals("13900000002", server.store.callbacks.get("13500000000"));
		// The callback call also shows up in the call log before the phone rings.
		TestEnv.waitFor(() -> loggedDuration("13900000002") != null);
		// RINGING makes the screen hide its progress and show the floating in-call view. IDLE
		// afterwards finishes the screen and removes that view.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		TestEnv.idle();
		assertEquals(View.GONE, accepted.findViewById(R.id.current_call_state_pro).getVisibility());
		assertTrue(inCallViewShown());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		TestEnv.idle();
		assertTrue(accepted.isFinishing());
		assertFalse(inCallViewShown());

		SipCallActivity cancelled = startCall(contact("Bob", "13900000002"), false);
		TestEnv.waitFor(() -> text(cancelled, R.id.text_call_state).equals(cancelled.getString(R.string.callback_success)));
		cancelled.findViewById(R.id.btn_endcall).performClick();
		assertTrue(cancelled.isFinishing());
		// Ending a pending callback cancels it on the server, which empties the callbacks map.
		TestEnv.waitFor(() -> server.store.callbacks.isEmpty());

		// With a phone that has no server account, the screen finishes itself and no callback is
		// recorded.
		PlatformConfig.setValue("user_phoneno", "13511111111");
		SipCallActivity refused = startCall(contact("Bob", "13900000002"), false);
		TestEnv.waitFor(refused::isFinishing);
		assertTrue(server.store.callbacks.isEmpty());
	}
}
