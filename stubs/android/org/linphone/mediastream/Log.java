/* SIP引擎替身（非真实linphone）：日志 */
package org.linphone.mediastream;

public class Log {

	public static void w(Object... objects) {
		StringBuilder sb = new StringBuilder();
		for (Object o : objects) sb.append(o);
		android.util.Log.w("Linphone", sb.toString());
	}
}
