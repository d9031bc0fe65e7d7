/* SIP引擎替身（非真实linphone）：状态监听接口 */
package org.linphone.core;

public interface LinphoneCoreListener {

	interface LinphoneCallStateListener extends LinphoneCoreListener {
		void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
	}
}
