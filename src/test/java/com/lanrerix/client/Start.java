/*
 * Launches the app the way a launcher would under Robolectric, with an account seeded in the stub
 * server and its credentials stored. It then starts the Linphone service, saves a PNG of the main
 * window to target/start.png and prints every visible non-empty text. It asserts nothing: its
 * output is the picture and the printed texts. The server is stopped at the end.
 */
package com.lanrerix.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrerix.client.ui.MainActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.stub.Store;
import com.lanrerix.stub.StubServer;
import com.lanrerix.test.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start: Robolectric hosts the app; this does the host's part and shows the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The account is seeded with balance, validity, marquee and SIP settings so the screens
		// have data to show.
		StubServer server = TestEnv.server();
		Store.Account account = server.store.addAccount("13800138000", "123456");
		account.balance = 20;
		account.valid = "2030-12-31";
		account.marquee = "欢迎使用网络电话";
		account.sipAccount = "13800138000";
		account.sipPassword = "123456";
		account.sipIp = "127.0.0.1";
		account.sipPort = "5060";
		// The phone and password go into PlatformConfig before the activity is built, so they are
		// already stored when MainActivity starts.
		PlatformConfig.setValue(PlatformConfig.USER_PHONENO, account.phone);
		PlatformConfig.setValue(PlatformConfig.USER_PASSWORD, account.password);

		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		Robolectric.setupService(LinphoneService.class);
		// TestEnv.idle runs every 50 ms for a fixed 3000 ms of wall-clock time, not until a
		// condition holds. The screen is captured in whatever state it has reached by then.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			TestEnv.idle();
			Thread.sleep(50);
		}

		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and the class's NATIVE graphics mode
		// lets draw put real pixels into it.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		printTexts(root);
		server.stop();
	}

	private static void printTexts(View view) {
		// An invisible or gone view returns before its children, so hidden subtrees print nothing.
		// Texts come out in depth-first order of the view tree.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
