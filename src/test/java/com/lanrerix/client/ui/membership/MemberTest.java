/*
 * Drives the membership screens under Robolectric against the stub server, asserting both what the
 * screens show and what the stub's store records. Before each test setUp creates a store account,
 * writes its phone, account and password into PlatformConfig and adds one recharge card; tearDown
 * stops the server. The helpers wait for a toast, pop the next started activity's class name and
 * read a TextView's text, and scan() feeds a generated QR code to CaptureActivity as a camera
 * result. Tests change Store fields to shape server answers and read them back afterwards to
 * confirm the requests reached the server.
 */
package com.lanrerix.client.ui.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types.CallType;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.scan.CaptureActivity;
import com.lanrerix.client.component.widget.Refresh.PullToRefreshScrollView;
import com.lanrerix.client.component.widget.dialog.InfoDialog;
import com.lanrerix.client.component.widget.dialog.SigninDialog;
import com.lanrerix.client.component.widget.dialog.UpdateDialog;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.WebViewActivity;
import com.lanrerix.client.ui.call.SipCallActivity;
import com.lanrerix.client.ui.market.OrderListActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiListActivity;
import com.lanrerix.client.ui.membership.money.ChongzhiSubActivity;
import com.lanrerix.client.ui.membership.money.YueActivity;
import com.lanrerix.client.ui.membership.share.ShareListActivity;
import com.lanrerix.client.ui.setting.SendOpinionActivity;
import com.lanrerix.client.ui.setting.SettingActivity;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.balance.data.PayListItem;
import com.lanrerix.platform.request.user.data.UserInfoResult;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;
import com.priveto.hb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * A fresh stub server comes from TestEnv in setUp for each test and is stopped in tearDown.
	 */
	private StubServer server;
	/**
	 * Tests set this account's fields to choose what the server returns and read them later to see
	 * the effect of the app's requests.
	 */
	private Store.Account account;

	@Before
	public void setUp() throws Exception {
		server = TestEnv.server();
		account = server.store.addAccount("13800138000", "123456");
		PlatformConfig.setValue(PlatformConfig.USER_PHONENO, account.phone);
		PlatformConfig.setValue(PlatformConfig.USER_ACCOUNT, account.phone);
		PlatformConfig.setValue(PlatformConfig.USER_PASSWORD, account.password);
		// Card "123" with password "456" is worth 10, which is why both the scan recharge and the
		// card recharge expect a balance of 10.
		server.store.cards.put("123", new Store.Card("123", "456", 10));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Takes either a string resource id (Integer) or a literal String and polls until the latest
	 * toast equals it; any other type fails the cast.
	 */
	private static void waitToast(Activity activity, Object text) throws Exception {
		String s = text instanceof Integer ? activity.getString((Integer) text) : (String) text;
		TestEnv.waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Takes the next started activity off the shadow's queue, so repeated calls see successive
	 * launches; with no launch queued the call fails with a null dereference.
	 */
	private static String opened(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void memberTabGridRefreshAndScanRecharge() throws Exception {
		// The ad is served alongside the fixed entries, and the grid must show it as the sixth
		// item.
		server.store.ads.add(new Store.Ad(7, 100, "游戏中心", "http://127.0.0.1/game"));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.main_tab4).performClick();
		GridView grid = (GridView) main.findViewById(R.id.member_grid);
		TestEnv.waitFor(() -> grid.getAdapter().getCount() == 6);
		assertEquals("游戏中心", ((AdModel) grid.getAdapter().getItem(5)).title);
		while (shadowOf(main).getNextStartedActivity() != null);
		// The started-activity queue has just been emptied, so each click's launch is read alone;
		// grid position i must open screens[i], and positions 4 and 5 both open the web view.
		Class<?>[] screens = { ChongzhiListActivity.class, YueActivity.class, SendOpinionActivity.class,
				CaptureActivity.class, WebViewActivity.class, WebViewActivity.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), opened(main));
		}
		// The walk up from the grid stops at the pull-to-refresh view; that view's parent holds
		// the title bar whose right image opens settings.
		View tab = grid;
		while (!(tab instanceof PullToRefreshScrollView)) tab = (View) tab.getParent();
		((View) tab.getParent()).findViewById(R.id.right_image1).performClick();
		assertEquals(SettingActivity.class.getName(), opened(main));

		// 下拉：重新登录（取回新的设置），应答后收起
		server.store.loginSettings.put(PlatformConfig.USER_SMS_CONTENT, "新内容");
		PullToRefreshScrollView pull = (PullToRefreshScrollView) tab;
		long t = SystemClock.uptimeMillis();
		// A press at y=10 dragged to 400 and released is a 390-pixel pull, enough to start the
		// refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 300 },
				{ MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_UP, 400 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
		// The first child is the refresh header: visible while the request runs and gone once the
		// answer is handled.
		View header = pull.getChildAt(0);
		assertEquals(View.VISIBLE, header.getVisibility());
		TestEnv.waitFor(() -> header.getVisibility() == View.GONE);
		assertEquals("新内容", PlatformConfig.getString(PlatformConfig.USER_SMS_CONTENT));

		// 扫描"123,456"：以类型3充值卡123；其他内容提示出错
		scan(main, "123,456");
		// The content "123,456" is the card number and the password separated by a comma, so the
		// scan recharges card 123 and credits its 10.
		waitToast(main, R.string.chongzhi_success);
		assertEquals(10f, account.balance, 0);
		// Content without the comma separator is answered with the generic error toast.
		scan(main, "123");
		waitToast(main, R.string.error);
		controller.destroy();
	}

	/**
	 * CaptureActivity first asks the camera for a photo. The test encodes the content as a 200×200
	 * QR matrix, paints it into a bitmap in black and white, returns it as the "data" extra of the
	 * result and expects the activity to decode it and finish.
	 */
	private static void scan(Activity main, String content) throws Exception {
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		ShadowActivity.IntentForResult camera = shadowOf(capture).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 200; x++) {
			for (int y = 0; y < 200; y++) photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
		}
		shadowOf(capture).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertTrue(capture.isFinishing());
	}

	@Test
	public void balanceShownExchangedOrNone() throws Exception {
		// These values are served to the balance screen, which shows the balance with two
		// decimals, so 12.5 appears as "12.50".
		account.balance = 12.5f;
		account.valid = "2030-12-31";
		account.integral = 250;
		YueActivity yue = Robolectric.buildActivity(YueActivity.class).setup().get();
		TestEnv.waitFor(() -> "12.50".equals(text(yue, R.id.ye_yue)));
		assertEquals("2030-12-31", text(yue, R.id.ye_expiry));
		assertEquals("250", text(yue, R.id.ye_jifen));
		// The account has no package, so that field shows the "none" text.
		assertEquals(yue.getString(R.string.wu), text(yue, R.id.ye_taocan));
		// The first exchange raises the balance from 12.50 to 14.50; the second is refused with
		// the shown text about having fewer than 100 points.
		yue.findViewById(R.id.jifen_layout).performClick();
		TestEnv.waitFor(() -> "14.50".equals(text(yue, R.id.ye_yue)));
		assertEquals(yue.getString(R.string.jifen_duihuan_success), ShadowToast.getTextOfLatestToast());
		yue.findViewById(R.id.jifen_layout).performClick();
		waitToast(yue, "积分不足100，不能兑换");
		yue.findViewById(R.id.chongzhihistory_layout).performClick();
		// The recharge history entry opens the web view.
		assertEquals(WebViewActivity.class.getName(), opened(yue));

		// A phone with no store account makes every field show the "none" text.
		PlatformConfig.setValue(PlatformConfig.USER_PHONENO, "13900000000");
		YueActivity none = Robolectric.buildActivity(YueActivity.class).setup().get();
		TestEnv.waitFor(() -> none.getString(R.string.wu).equals(text(none, R.id.ye_yue)));
		assertEquals(none.getString(R.string.wu), text(none, R.id.ye_expiry));
	}

	@Test
	public void payListSubItemsBankCardAndCardRecharge() throws Exception {
		// The pay tip is served with the pay types and shown in the tip view.
		server.store.payTip = "充值即送积分";
		server.store.payTypes.add(new Store.PayType(36, "银联支付", "10", "0"));
		server.store.payTypes.add(new Store.PayType(3, "充值卡"));
		ChongzhiListActivity list = Robolectric.buildActivity(ChongzhiListActivity.class).setup().get();
		ListView pays = (ListView) list.findViewById(R.id.pay_list);
		TestEnv.waitFor(() -> pays.getAdapter().getCount() == 2);
		assertEquals("充值即送积分", text(list, R.id.tip));
		// Pay type 36 must be shown with the UnionPay icon.
		assertEquals(R.drawable.unionpay, ((PayListItem) pays.getAdapter().getItem(0)).iconRes);

		// 银联：服务端拒绝时显示其文字，取得tn后控件未安装，弹出安装提示
		pays.performItemClick(null, 0, 0);
		assertEquals(ChongzhiSubActivity.class.getName(), opened(list));
		ChongzhiSubActivity sub = Robolectric.buildActivity(ChongzhiSubActivity.class).setup().get();
		ListView amounts = (ListView) sub.findViewById(R.id.sub_list);
		// The UnionPay type offers two amounts.
		assertEquals(2, amounts.getAdapter().getCount());
		// The second amount is refused by the server, whose text is shown as a toast.
		amounts.performItemClick(null, 1, 1);
		waitToast(sub, "金额错误");
		// The first amount gets a payment number, and the dialog that follows is not the progress
		// dialog but the prompt to install the missing payment component.
		amounts.performItemClick(null, 0, 0);
		TestEnv.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());

		// 充值卡（类型3）直接进入卡充值
		pays.performItemClick(null, 1, 1);
		// The call only removes the launch of the sub screen from the queue.
		opened(list);
		// For the card type (3) the sub screen opens the card recharge screen with CHARGE_TYPE 3
		// at once and finishes itself.
		ChongzhiSubActivity cardSub = Robolectric.buildActivity(ChongzhiSubActivity.class).setup().get();
		Intent card = shadowOf(cardSub).getNextStartedActivity();
		assertEquals(3, card.getIntExtra(ChongzhiActivity.CHARGE_TYPE, 0));
		assertTrue(cardSub.isFinishing());

		ChongzhiActivity cz = Robolectric.buildActivity(ChongzhiActivity.class, card).setup().get();
		EditText series = (EditText) cz.findViewById(R.id.chongzhi_series);
		EditText psw = (EditText) cz.findViewById(R.id.chongzhi_psw);
		// With an empty card number the hint toast appears at once, with no request.
		cz.findViewById(R.id.chongzhi_btn).performClick();
		assertEquals(cz.getString(R.string.chongzhi_series_hint), ShadowToast.getTextOfLatestToast());
		// A wrong card number with the right password is refused with the server's text.
		series.setText("999");
		psw.setText("456");
		cz.findViewById(R.id.chongzhi_btn).performClick();
		waitToast(cz, "卡号或密码错误");
		// Card 123 with password 456 succeeds and credits its 10.
		series.setText("123");
		cz.findViewById(R.id.chongzhi_btn).performClick();
		waitToast(cz, R.string.refresh_success);
		assertEquals(10f, account.balance, 0);

		// For charge type 4 a 21-digit number is met with the recharge_china_mobile toast at once,
		// with no wait.
		ChongzhiActivity mobile = Robolectric.buildActivity(ChongzhiActivity.class,
				new Intent().putExtra(ChongzhiActivity.CHARGE_TYPE, 4)).setup().get();
		((EditText) mobile.findViewById(R.id.chongzhi_series)).setText("123456789012345678901");
		mobile.findViewById(R.id.chongzhi_btn).performClick();
		assertEquals(mobile.getString(R.string.recharge_china_mobile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInShareAndOpinion() throws Exception {
		EarnMoneyActivity earn = Robolectric.buildActivity(EarnMoneyActivity.class).setup().get();
		// The first sign-in shows the sign-in dialog; the second is answered with the sign_ toast.
		earn.findViewById(R.id.sign_in).performClick();
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SigninDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		earn.findViewById(R.id.sign_in).performClick();
		waitToast(earn, R.string.sign_);
		earn.findViewById(R.id.share_layout).performClick();
		assertEquals(ShareListActivity.class.getName(), opened(earn));

		// The stored SMS text becomes the sms_body of the first share way's intent, and the share
		// is then counted on the server.
		PlatformConfig.setValue(PlatformConfig.USER_SMS_CONTENT, "一起来打电话");
		ShareListActivity share = Robolectric.buildActivity(ShareListActivity.class).setup().get();
		ListView ways = (ListView) share.findViewById(R.id.share_list);
		ways.performItemClick(null, 0, 0);
		assertEquals("一起来打电话", shadowOf(share).getNextStartedActivity().getStringExtra("sms_body"));
		waitToast(share, R.string.share_success);
		assertEquals(1, account.shares);
		// The second share way is not available and says so at once.
		ways.performItemClick(null, 1, 1);
		assertEquals(share.getString(R.string.share_unavailable), ShadowToast.getTextOfLatestToast());

		SendOpinionActivity opinion = Robolectric.buildActivity(SendOpinionActivity.class).setup().get();
		// An empty opinion is refused locally, with no request.
		opinion.findViewById(R.id.opinion_send).performClick();
		assertEquals(opinion.getString(R.string.opinion_empty), ShadowToast.getTextOfLatestToast());
		((EditText) opinion.findViewById(R.id.opinion_text)).setText("很好用");
		((RatingBar) opinion.findViewById(R.id.opinion_level)).setRating(4);
		opinion.findViewById(R.id.opinion_send).performClick();
		waitToast(opinion, R.string.opinion_success);
		// The server stores the opinion as phone, rating and text joined by commas; sending it
		// leaves the share count at 1.
		assertEquals("13800138000,4,很好用", server.store.opinions.get(0));
		assertEquals(1, account.shares);
	}

	@Test
	public void memberInfoNicknameAndHeadReachServer() throws Exception {
		UserInfoResult user = new UserInfoResult();
		user.nick = "老王";
		user.sing = "你好";
		// The user model reaches MemberInfoActivity through PassValueUtil under "user_mode", which
		// fills the nickname field.
		PassValueUtil.putValue("user_mode", user);
		MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
		assertEquals("老王", text(info, R.id.info_nick));
		info.findViewById(R.id.info_nick_layout).performClick();
		ShadowActivity.IntentForResult edit = shadowOf(info).getNextStartedActivityForResult();
		MemberTextActivity editor = Robolectric.buildActivity(MemberTextActivity.class, edit.intent).setup().get();
		assertEquals("老王", text(editor, R.id.nickname_or_sigin));
		((EditText) editor.findViewById(R.id.nickname_or_sigin)).setText(" 小李 ");
		// The edited text is returned to the info screen as the editor's result; the spaces around
		// it are trimmed before the update is sent.
		editor.findViewById(R.id.nickname_modify_btn).performClick();
		shadowOf(info).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		TestEnv.waitFor(() -> "小李".equals(text(info, R.id.info_nick)));
		// Only the nickname changes; the signature from the passed model is sent back unchanged.
		assertEquals("小李", account.nick);
		assertEquals("你好", account.sign);

		// 头像：选图，圆形裁剪保存到UserClipPicPath，再上传
		File picture = new File(ClientConfig.Path.ClientCacheDir, "pick.png");
		// A 300×200 red PNG is written to the cache folder to act as the picked image.
		Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The head entry starts a picker for a result; returning the file's URI makes the info
		// screen start the clipping screen for a result.
		info.findViewById(R.id.info_head_layout).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
		shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult clip = shadowOf(info).getNextStartedActivityForResult();
		HeadActivity head = Robolectric.buildActivity(HeadActivity.class, clip.intent).setup().get();
		// Confirming the clip writes the cropped picture to UserClipPicPath before any upload
		// happens.
		head.findViewById(R.id.right).performClick();
		assertTrue(new File(ClientConfig.Path.UserClipPicPath).length() > 0);
		// Returning the clip screen's result code starts the upload; the wait ends when the
		// server's head path ends in head.jpg and matches the stored image URL.
		shadowOf(info).receiveResult(clip.intent, shadowOf(head).getResultCode(), null);
		TestEnv.waitFor(() -> account.head.endsWith("head.jpg")
				&& account.head.equals(PlatformConfig.getString(PlatformConfig.USER_IMAGE_URL)));
	}

	@Test
	public void settingsSwitchUpdateAndAbout() throws Exception {
		// The server reports version 9.9 with a download URL, and info entry 5 holds the About
		// text and a flag.
		server.store.appVersion = "9.9";
		server.store.appUrl = server.url() + "app.apk";
		server.store.infos.put(5, new String[] { "网络电话 关于", "1" });
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox back = (CheckBox) setting.findViewById(R.id.setting_call_back);
		// Call back is on at first; one click switches the setting to direct calling
		// (CallType.call).
		assertTrue(back.isChecked());
		back.performClick();
		assertEquals(CallType.call, PlatformConfig.getInt(PlatformConfig.FLAG_CALL_DIRECT_OR_BACK));
		ContactModel contact = new ContactModel();
		contact.setCallNo("10086");
		// With direct calling on, dialing a number marks the call as a SIP call.
		Util.callNumber(setting, contact);
		assertEquals(true, PassValueUtil.getValue(SipCallActivity.CALL_IS_SIPCALL, true));
		((CheckBox) setting.findViewById(R.id.setting_dial_tone)).performClick();
		// Clicking the dial tone box turns the dial tone flag off.
		assertEquals(false, PlatformConfig.getBoolean(PlatformConfig.FLAG_DIAL_TONE));

		// The newer server version makes the update check show the update dialog.
		setting.findViewById(R.id.setting_update).performClick();
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
		setting.findViewById(R.id.setting_about).performClick();
		// The About entry fetches info 5 and shows its text in an InfoDialog.
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() instanceof InfoDialog);
		assertEquals("网络电话 关于", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip)).getText().toString());
	}

	@Test
	public void memberPageShowsInfoOpensEntriesAndRefreshesAfterUpdate() throws Exception {
		account.nick = "小王";
		account.sign = "你好";
		// A plain FragmentActivity hosts MemberFragment by itself, so the fragment's views are
		// looked up on the host.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MemberFragment()).commit();
		// The commit runs later, so the wait first checks that the view exists and then that it
		// shows the nickname from the server.
		TestEnv.waitFor(() -> host.findViewById(R.id.membership_number) != null && "小王".equals(text(host, R.id.membership_number)));
		assertEquals("你好", text(host, R.id.sign));
		// entries[i] must open screens[i].
		int[] entries = { R.id.rl_meminfo, R.id.rl_cz, R.id.rl_sign, R.id.rl_share, R.id.rl_order, R.id.rl_set };
		Class<?>[] screens = { MemberInfoActivity.class, ChongzhiListActivity.class, YueActivity.class,
				ShareListActivity.class, OrderListActivity.class, SettingActivity.class };
		for (int i = 0; i < entries.length; i++) {
			host.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), opened(host));
		}
		// The fragment saves the fetched user under "user_mode", where MemberInfoActivity expects
		// it.
		assertEquals("小王", ((UserInfoResult) PassValueUtil.getValue("user_mode")).nick);

		// 资料修改成功后重新查询
		account.nick = "老王";
		// Sending UPDATE_SUCCESS makes the fragment query the user again, so the changed
		// server-side nickname appears.
		MessageCenter.getInstance().sendEmptyMessage(UserMessage.UPDATE_SUCCESS);
		TestEnv.waitFor(() -> "老王".equals(text(host, R.id.membership_number)));
	}
}
