/*
 * SIP引擎替身（非真实linphone）：只在内存里保存通话、静音、免提和已发的DTMF，每次状态变化都通知监听者。
 * 外呼停在OutgoingInit，直到调用者用remoteAnswer/remoteEnd扮演对端。
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {

	private final List<LinphoneCoreListener> listeners = new ArrayList<LinphoneCoreListener>();
	private LinphoneCall currentCall;
	private boolean micMuted;
	private boolean speakerEnabled;
	private final StringBuilder dtmfSent = new StringBuilder();

	public synchronized void addListener(LinphoneCoreListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public synchronized void removeListener(LinphoneCoreListener listener) {
		listeners.remove(listener);
	}

	public LinphoneCall invite(String number) {
		currentCall = new LinphoneCall(number, LinphoneCall.State.OutgoingInit);
		notify(currentCall, "Starting outgoing call");
		return currentCall;
	}

	/** 对端接听 */
	public void remoteAnswer() {
		if (currentCall != null && currentCall.state == LinphoneCall.State.OutgoingInit) {
			currentCall.state = LinphoneCall.State.StreamsRunning;
			notify(currentCall, "Streams running");
		}
	}

	/** 对端结束通话（未接通时为Error），message如"Not Found"、"Call declined." */
	public void remoteEnd(String message) {
		if (currentCall != null) end(currentCall, currentCall.state == LinphoneCall.State.StreamsRunning ? LinphoneCall.State.CallEnd : LinphoneCall.State.Error, message);
	}

	private void end(LinphoneCall call, LinphoneCall.State state, String message) {
		if (call == currentCall) currentCall = null;
		call.state = state;
		notify(call, message);
		call.state = LinphoneCall.State.CallReleased;
		notify(call, null);
	}

	/**
	 * Calls listeners at once on the caller's thread; the real core reports from its iterate loop.
	 */
	private void notify(LinphoneCall call, String message) {
		List<LinphoneCoreListener> copy;
		synchronized (this) {
			copy = new ArrayList<LinphoneCoreListener>(listeners);
		}
		LinphoneCall.State state = call.state;
		for (LinphoneCoreListener l : copy) {
			if (l instanceof LinphoneCoreListener.LinphoneCallStateListener) {
				((LinphoneCoreListener.LinphoneCallStateListener) l).callState(this, call, state, message);
			}
		}
	}

	public void stopDtmf() {
	}

	public boolean isIncall() {
		return currentCall != null;
	}

	/**
	 * Only records the key; the real core sends it to the remote party.
	 */
	public void sendDtmf(char key) {
		dtmfSent.append(key);
	}

	public String getDtmfSent() {
		return dtmfSent.toString();
	}

	public void muteMic(boolean mute) {
		micMuted = mute;
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void enableSpeaker(boolean enable) {
		speakerEnabled = enable;
	}

	public boolean isSpeakerEnabled() {
		return speakerEnabled;
	}

	public LinphoneCall getCurrentCall() {
		return currentCall;
	}

	public void terminateCall(LinphoneCall call) {
		end(call, LinphoneCall.State.CallEnd, "Call terminated");
	}

	/**
	 * Always false, and terminateConference is empty; the real core can host conferences.
	 */
	public boolean isInConference() {
		return false;
	}

	public void terminateConference() {
	}

	public void terminateAllCalls() {
		if (currentCall != null) terminateCall(currentCall);
	}
}
