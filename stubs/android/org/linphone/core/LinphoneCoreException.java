/* SIP引擎替身（非真实linphone）：引擎异常 */
package org.linphone.core;

public class LinphoneCoreException extends Exception {

	public LinphoneCoreException(String message) {
		super(message);
	}
}
