/* SIP引擎替身（非真实linphone）：一路通话，只记号码与状态 */
package org.linphone.core;

public class LinphoneCall {

	public enum State {
		IncomingReceived, OutgoingInit, StreamsRunning, CallEnd, Error, CallReleased
	}

	private final String remoteNumber;
	State state;

	LinphoneCall(String remoteNumber, State state) {
		this.remoteNumber = remoteNumber;
		this.state = state;
	}

	public String getRemoteNumber() {
		return remoteNumber;
	}
}
