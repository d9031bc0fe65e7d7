/* SIP引擎替身（非真实linphone）：持有一个内存中的LinphoneCore，由LinphoneService创建时启动 */
package org.linphone;

import android.app.Activity;

import org.linphone.core.LinphoneCore;

public class LinphoneManager {

	private static LinphoneManager instance;
	private final LinphoneCore lc = new LinphoneCore();

	static synchronized void createAndStart() {
		if (instance == null) instance = new LinphoneManager();
	}

	static synchronized void destroy() {
		instance = null;
	}

	public static synchronized LinphoneManager getInstance() {
		if (instance == null) throw new RuntimeException("Linphone Manager should be created before accessed");
		return instance;
	}

	public static LinphoneCore getLc() {
		return getInstance().lc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.lc;
	}

	/** 替身没有距离感应器 */
	public static void startProximitySensorForActivity(Activity activity) {
	}

	public static void stopProximitySensorForActivity(Activity activity) {
	}

	/**
	 * Ignores displayName; the real manager sets it on the SIP address it dials.
	 */
	public void newOutgoingCall(String number, String displayName) {
		lc.invite(number);
	}

	public void routeAudioToSpeaker() {
		lc.enableSpeaker(true);
	}

	public void routeAudioToReceiver() {
		lc.enableSpeaker(false);
	}
}
