package com.lanrerix.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.stub.StubServer;

import java.util.function.BooleanSupplier;

/** Starts the server stand-in for a test and waits on the app's background work. */
public final class TestEnv {

	/** Starts a stub server and points the app's three server settings at it (after the app has started). */
	public static StubServer server() throws Exception {
		StubServer server = new StubServer().start();
		PlatformConfig.setValue(PlatformConfig.SERVICES_URL, server.url());
		PlatformConfig.setValue(PlatformConfig.SERVICES_URL_SHOP, server.url() + "shop/");
		PlatformConfig.setValue(PlatformConfig.SERVICES_URL_AD_ADMIN, server.url() + "adadmin/");
		return server;
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 10 s");
			Thread.sleep(20);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
