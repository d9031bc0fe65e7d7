/*
 * Exercises the platform layer under Robolectric with a stub server: logic messages broadcast to
 * screens, failed server calls, file upload, typed settings that survive a reload, image loading
 * with a disk cache, and database upgrades. setUp gives each test a fresh stub server, with the
 * app's server settings pointed at it, and tearDown stops it. Probe and FragmentProbe record what
 * their base classes pass to handleStateMessage. Box turns an IReturnCallback into a value the
 * test can wait for on the main looper.
 */
package com.lanrerix.platform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.base.BaseFragment;
import com.lanrerix.client.common.ClientConfig;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.logic.i.ITimerTaskLogic;
import com.lanrerix.platform.base.BaseSQLiteHelper;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.base.data.BaseItem;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.image.ImageLoaderManager;
import com.lanrerix.platform.request.IReturnCallback;
import com.lanrerix.platform.request.ad.RequestAdCount;
import com.lanrerix.platform.request.ad.data.AdResult;
import com.lanrerix.platform.request.admin.upload.UploadTask;
import com.lanrerix.platform.request.balance.ChaYue;
import com.lanrerix.platform.request.balance.data.YueResult;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlatformTest {

	private StubServer server;
	private Context app;

	/**
	 * Records the what of every message its base class routes to handleStateMessage, and exposes
	 * getHandler so a test can post to this screen alone.
	 */
	public static class Probe extends BaseActivity {
		final List<Integer> got = Collections.synchronizedList(new ArrayList<Integer>());

		@Override
		protected void handleStateMessage(Message message) {
			got.add(message.what);
		}

		Handler handler() {
			return getHandler();
		}
	}

	public static class FragmentProbe extends BaseFragment {
		final List<Integer> got = new ArrayList<Integer>();

		@Override
		protected void handleStateMessage(Message message) {
			got.add(message.what);
		}
	}

	/**
	 * The fields are volatile so that a write from the thread calling onReturn is seen by the
	 * polling test thread.
	 */
	static class Box<T> implements IReturnCallback<T> {
		volatile boolean done, success;
		volatile T result;

		@Override
		public void onReturn(boolean success, T result) {
			this.success = success;
			this.result = result;
			// done is written last, so once await sees it, success and result are already visible.
			done = true;
		}

		T await() throws Exception {
			TestEnv.waitFor(() -> done);
			return result;
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestEnv.server();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logicMessagesReachEveryScreenUntilCancelled() throws Exception {
		Probe a = Robolectric.buildActivity(Probe.class).setup().get();
		ActivityController<Probe> closing = Robolectric.buildActivity(Probe.class).setup();
		Probe b = closing.get();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FragmentProbe f = new FragmentProbe();
		// executePendingTransactions runs the add now, so the fragment is attached before the
		// timer starts.
		host.getSupportFragmentManager().beginTransaction().add(f, "probe").commit();
		host.getSupportFragmentManager().executePendingTransactions();

		ITimerTaskLogic timer = LogicFactory.getLogicByClass(ITimerTaskLogic.class);
		timer.startViewPagerTask();
		TestEnv.waitFor(() -> a.got.contains(TaskMessage.VIEWPAGER_SCROLL) && b.got.contains(TaskMessage.VIEWPAGER_SCROLL) && f.got.contains(TaskMessage.VIEWPAGER_SCROLL));
		timer.cancelViewPagerTask();
		// After cancelling, the looper keeps running for 5.5 s so that any further
		// VIEWPAGER_SCROLL would be delivered; exactly one must have arrived.
		long end = System.currentTimeMillis() + 5500;
		while (System.currentTimeMillis() < end) {
			TestEnv.idle();
			Thread.sleep(50);
		}
		assertEquals(1, Collections.frequency(a.got, TaskMessage.VIEWPAGER_SCROLL));

		// a screen's own handler reaches it alone; a closed screen gets nothing more
		a.handler().sendEmptyMessage(42);
		// b is destroyed before the MessageCenter broadcast of 43, which must then reach a and the
		// fragment but not b.
		closing.pause().stop().destroy();
		MessageCenter.getInstance().sendEmptyMessage(43);
		TestEnv.idle();
		assertTrue(a.got.contains(42) && a.got.contains(43) && f.got.contains(43));
		assertFalse(b.got.contains(42) || b.got.contains(43) || f.got.contains(42));
	}

	@Test
	public void serverCallFailures() throws Exception {
		// A reply that is not XML must still reach the callback, with code -1 in the result.
		server.route("lanrerix/api2/advertclick.do", call -> "not xml");
		Box<AdResult> notXml = new Box<AdResult>();
		new RequestAdCount(notXml).send();
		assertEquals(-1, notXml.await().code);

		// With the server stopped the request fails, yet onReturn must still be called, with
		// success false; otherwise await would time out.
		server.stop();
		Box<YueResult> down = new Box<YueResult>();
		new ChaYue(down).send();
		down.await();
		assertFalse(down.success);
	}

	@Test
	public void uploadPostsTheFileAndHandsOnTheReply() throws Exception {
		server.store.addAccount("admin", "secret");
		File file = new File(app.getCacheDir(), "icon.png");
		// The bytes include 0xff, 0, LF and CR, so the upload must carry binary data unchanged;
		// the reply's size 7 is this array's length.
		byte[] bytes = {1, 2, 3, (byte) 0xff, 0, 10, 13};
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
		final String[] reply = new String[1];
		new UploadTask(app, result -> reply[0] = result, file.getPath(),
				PlatformConfig.getString(PlatformConfig.SERVICES_URL_AD_ADMIN) + "upload.do", 1, 2, 3,
				"http://open", "图标", "9", "admin", "secret").execute();
		TestEnv.waitFor(() -> reply[0] != null);
		assertArrayEquals(bytes, server.store.files.get("icon.png"));
		assertTrue(reply[0], reply[0].contains("<iconname>图标</iconname>") && reply[0].contains("<size>7</size>"));
	}

	@Test
	public void settingsReadTypedAndSurviveRestart() throws Exception {
		PlatformConfig.setValue("t_int", 5);
		PlatformConfig.setValue("t_str", "1");
		PlatformConfig.setValue("t_double", 2.5d);
		PlatformConfig.setValue("t_long", 1L << 40);
		PlatformConfig.setValue("t_float", 1.5f);
		PlatformConfig.setValue("t_bool", true);
		PlatformConfig.setValue("t_bad", "abc");
		PlatformConfig.setValue("t_gone", "x");
		PlatformConfig.remove("t_gone");

		// Replacing the private static configs with an empty BaseItem and calling init again makes
		// every read below come from what setValue stored, as after a restart.
		Field configs = PlatformConfig.class.getDeclaredField("configs");
		configs.setAccessible(true);
		configs.set(null, new BaseItem());
		PlatformConfig.init(app);

		assertEquals(5, PlatformConfig.getInt("t_int"));
		assertEquals("5", PlatformConfig.getString("t_int"));
		assertEquals(1, PlatformConfig.getInt("t_str"));
		assertEquals(2.5d, PlatformConfig.getDouble("t_double"), 0);
		assertEquals(1L << 40, PlatformConfig.getLong("t_long"));
		assertEquals(1.5f, PlatformConfig.getFloat("t_float"), 0);
		// This test never sets flag_show_guidepage, so its true value comes from what init loaded.
		assertTrue(PlatformConfig.getBoolean("t_bool") && PlatformConfig.getBoolean("flag_show_guidepage"));
		// 'abc' is not a number, so the default 3 comes back instead of an error.
		assertEquals(3, PlatformConfig.getInt("t_bad", 3));
		assertEquals(7, PlatformConfig.getInt("t_none", 7));
		assertEquals("d", PlatformConfig.getString("t_gone", "d"));
		// A key that was never set, asked for without a default, gives null.
		assertNull(PlatformConfig.getString("t_none"));
	}

	@Test
	public void imagesLoadIntoTheCacheOrReportNull() throws Exception {
		char[] bmp = new char[58];	// a 1x1 24-bit BMP; every byte is ASCII, so the text route carries it
		bmp[0] = 'B';
		bmp[1] = 'M';
		bmp[2] = 58;
		bmp[10] = 54;
		bmp[14] = 40;
		bmp[18] = 1;
		bmp[22] = 1;
		bmp[26] = 1;
		bmp[28] = 24;
		bmp[34] = 4;
		bmp[56] = 0x70;
		server.route("img/a.bmp", call -> new String(bmp));
		ImageView view = new ImageView(app);
		// display loads in the background; the view has no drawable until the image arrives and is
		// written to the cache folder.
		ImageLoaderManager.getIntance().display(this, server.url() + "img/a.bmp", view);
		TestEnv.waitFor(() -> view.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(1, shown.getWidth());
		assertTrue(new File(ClientConfig.Path.ClientCacheImageDir).list().length > 0);

		server.route("img/a.bmp", call -> "gone");	// from now on only the cache folder holds the image
		// Both slots start as this, which no callback delivers, so the wait can tell a null image
		// from a callback not yet called.
		final Object[] got = {this, this};
		ImageLoaderManager.getIntance().display(this, server.url() + "img/a.bmp", view, (operation, imageView, loadedImage) -> got[0] = loadedImage);
		ImageLoaderManager.getIntance().display(this, server.url() + "img/missing.png", view, (operation, imageView, loadedImage) -> got[1] = loadedImage);
		TestEnv.waitFor(() -> got[0] != this && got[1] != this);
		// a.bmp still loads from the cache although the server now answers gone, while missing.png
		// was never served and its callback gets null.
		assertNotNull(got[0]);
		assertNull(got[1]);
	}

	@Test
	public void startFoldersAndDatabaseUpgrade() throws Exception {
		assertTrue(new File(ClientConfig.Path.NoMediaPath).isFile() && new File(ClientConfig.Path.ClientDownloadDir).isDirectory());

		// a new database version drops the old tables and builds them again
		BaseSQLiteHelper old = helper(1, "create table t(a text)");
		old.getWritableDatabase().execSQL("insert into t values('x')");
		old.close();
		// Opening version 2 under the same name replaces the table: 0 rows left and 2 columns, a
		// and b, show that onCreate built it again.
		BaseSQLiteHelper helper = helper(2, "create table t(a text, b text)");
		try (Cursor c = helper.getWritableDatabase().rawQuery("select * from t", null)) {
			assertEquals(0, c.getCount());
			assertEquals(2, c.getColumnCount());
		}
		helper.close();
	}

	/**
	 * Both helpers share the file name upgrade_test, so the second opens the first one's database;
	 * only onCreate is given here, so the upgrade path comes from BaseSQLiteHelper.
	 */
	private BaseSQLiteHelper helper(int version, final String sql) {
		return new BaseSQLiteHelper(app, "upgrade_test", version) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(sql);
			}
		};
	}
}
