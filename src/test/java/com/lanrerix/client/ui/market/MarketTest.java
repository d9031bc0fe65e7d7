/*
 * Runs the market screens and the market login chain under Robolectric against the stub HTTP
 * server from TestEnv, and checks both the UI and the stub's store. The first test lists products
 * by category, opens a detail screen, places an order and checks the order list and its total. The
 * second registers a main-looper Handler with MessageCenter and records market message codes over
 * three launches of MainActivity, so the exact login and registration sequence can be compared.
 * The third feeds fake accelerometer events to ShakeActivity and checks that vibration and a
 * delayed toast happen only while the activity is resumed.
 */
package com.lanrerix.client.ui.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrerix.client.common.LogicMessageType.MarketMessage;
import com.lanrerix.client.logic.i.IMarketLogic;
import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.client.ui.task.ShakeActivity;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.base.MessageCenter;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.request.market.classify.data.Classify;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;
import com.priveto.hb.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {

	@Test
	public void categoryListDetailOrderAndOrderList() throws Exception {
		// 没有分类时不请求
		AtomicBoolean asked = new AtomicBoolean();
		// The route only records that the product list was asked for, so the first launch, which
		// gets no category, can be checked to send no request at all.
		TestEnv.server().route("shop/product/list.do", call -> {
			asked.set(true);
			return StubServer.ok(null);
		});
		Robolectric.buildActivity(ProductListActivity.class).setup();
		// The sleep gives any background request time to reach the stub; without it the
		// assertFalse could pass only because the request had not run yet.
		Thread.sleep(300);
		assertFalse(asked.get());

		StubServer server = TestEnv.server();
		PlatformConfig.setValue("user_phoneno", "13800000001");
		// Products 1 and 2 are in category "10" and product 3 is in "20", so the category chosen
		// below should list exactly two rows.
		server.store.products.add(new Store.Product(1, "10", "手机", "999"));
		server.store.products.add(new Store.Product(2, "10", "耳机", "99.5"));
		server.store.products.add(new Store.Product(3, "20", "大米", "50"));
		Classify classify = new Classify();
		classify.id = "10";
		classify.name = "数码";
		// The Classify is handed over through PassValueUtil rather than the intent; its name
		// becomes the title and its id picks the products.
		PassValueUtil.putValue(ProductListActivity.CLASSIFY, classify);
		ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
		assertEquals("数码", ((TextView) list.findViewById(R.id.center)).getText().toString());
		ListView products = (ListView) list.findViewById(R.id.product_list);
		TestEnv.waitFor(() -> products.getAdapter().getCount() == 2);

		// Position 1 is the second listed product, so the detail intent must carry product_id 2.
		products.performItemClick(null, 1, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(2, intent.getLongExtra("product_id", 0));
		ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.product_name);
		// The order button is used only after the detail screen has loaded the product name, so
		// the order refers to the loaded product.
		TestEnv.waitFor(() -> "耳机".equals(name.getText().toString()));
		((EditText) detail.findViewById(R.id.product_size)).setText("3");
		detail.findViewById(R.id.product_order).performClick();
		TestEnv.waitFor(() -> detail.getString(R.string.market_order_success).equals(ShadowToast.getTextOfLatestToast()));

		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		ListView orderList = (ListView) orders.findViewById(R.id.order_list);
		TestEnv.waitFor(() -> orderList.getAdapter().getCount() == 1);
		// Each order row starts with the product name and the quantity, here 3 from the size
		// field.
		assertTrue(orderList.getAdapter().getItem(0).toString().startsWith("耳机 ×3"));
		orderList.performItemClick(null, 0, 0);
		TestEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		String shown = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip)).getText().toString();
		// The dialog total is price times quantity: 99.5 × 3 = 298.5.
		assertTrue(shown, shown.contains("298.5"));

		// 不存在的商品下单失败，提示服务端的文字
		LogicFactory.getLogicByClass(IMarketLogic.class).requestCreateOrder(99, 1);
		// Product 99 is not in the store, so the order fails and the toast shows the server's
		// error text unchanged.
		TestEnv.waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shopLoginChainsRegistrationThroughMainActivity() throws Exception {
		StubServer server = TestEnv.server();
		server.store.addAccount("13800000002", "pw");
		PlatformConfig.setValue("user_phoneno", "13800000002");
		PlatformConfig.setValue("user_password", "pw");
		List<Integer> got = new CopyOnWriteArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Masking off all but the top four bits keeps only codes in the MarketMessage
				// group; messages from other groups are ignored.
				if ((msg.what & 0xF0000000) == MarketMessage.BASE) got.add(msg.what);
			}
		};
		// The handler is registered before MainActivity starts, so the first message of the chain
		// cannot be missed.
		MessageCenter.getInstance().register(handler);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// 商城账号不存在：用户登陆成功后申请账号，成功后再登陆
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		// At first the store has a login account but no shop account, so the chain must run
		// need-registration, registration success and login success, in that order.
		TestEnv.waitFor(() -> got.contains(MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS));
		assertEquals(Arrays.asList(MarketMessage.REQUEST_NEED_REG_SHOP, MarketMessage.REQUEST_REG_SHOP_SUCCESS,
				MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS), got);
		// Registration creates the shop account with the user's own password.
		assertEquals("pw", server.store.shops.get("13800000002"));
		main.pause().stop().destroy();
		// 再次启动只登陆
		got.clear();
		// On the second launch the shop account exists, so a single login success is expected.
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		TestEnv.waitFor(() -> got.contains(MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS));
		assertEquals(Arrays.asList(MarketMessage.REQUEST_LOGIN_MARKET_SUCCESS), got);
		main.pause().stop().destroy();
		// 商城密码不同：登陆失败，再申请因账号已存在而失败，到此为止
		server.store.shops.put("13800000002", "other");
		got.clear();
		// With the shop password changed, login fails, and the registration that follows fails
		// because the account already exists.
		main = Robolectric.buildActivity(MainActivity.class, launcher).setup();
		TestEnv.waitFor(() -> got.contains(MarketMessage.REQUEST_REG_SHOP_ERROR));
		// The sleep and idle let any later message arrive, so the exact comparison proves the
		// chain stops after the registration error.
		Thread.sleep(300);
		TestEnv.idle();
		assertEquals(Arrays.asList(MarketMessage.REQUEST_LOGIN_MARKET_ERROR, MarketMessage.REQUEST_REG_SHOP_ERROR), got);
		MessageCenter.getInstance().unregister(handler);
		main.pause().stop().destroy();
		server.stop();
	}

	@Test
	public void shakeOverThresholdWhileInFront() {
		// The controller is only built, not set up, so the accelerometer can be added before the
		// activity looks for sensors during setup.
		ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class);
		SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(sensorManager);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		controller.setup();
		ShadowVibrator vibrator = shadowOf((Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE));

		// A weak reading must not start any vibration.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 3f, 2f, 9.8f }).build());
		assertFalse(vibrator.isVibrating());

		// A strong reading starts the vibration with this exact on/off pattern.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 25f, 10f, 9.8f }).build());
		assertArrayEquals(new long[] { 300, 300, 500, 200 }, vibrator.getPattern());
		// The toast is not shown at once; it appears only after the main looper is advanced by two
		// seconds, when the vibration has also ended.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(vibrator.isVibrating());
		assertEquals("HHHHHHHHHHHH", ShadowToast.getTextOfLatestToast());

		// After pause the same strong reading must do nothing, so exactly one toast has been shown
		// in the whole test.
		controller.pause();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 25f, 10f, 9.8f }).build());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(vibrator.isVibrating());
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
