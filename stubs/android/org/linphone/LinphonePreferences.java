/* SIP引擎替身（非真实linphone）：在内存里保存SIP账号 */
package org.linphone;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;

import java.util.ArrayList;
import java.util.List;

public class LinphonePreferences {

	private static final LinphonePreferences instance = new LinphonePreferences();
	private final List<AccountBuilder> accounts = new ArrayList<AccountBuilder>();

	public static LinphonePreferences instance() {
		return instance;
	}

	public synchronized int getAccountCount() {
		return accounts.size();
	}

	public synchronized void deleteAccount(int n) {
		accounts.remove(n);
	}

	public String getPushNotificationRegistrationID() {
		return null;
	}

	public boolean isPushNotificationEnabled() {
		return false;
	}

	public void firstLaunchSuccessful() {
	}

	public static class AccountBuilder {
		private String username, domain;

		public AccountBuilder(LinphoneCore lc) {
		}

		public AccountBuilder setUsername(String username) {
			this.username = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		/**
		 * Ignores the password, as the setters below ignore theirs; the real builder saves them
		 * with the account.
		 */
		public AccountBuilder setPassword(String password) {
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			return this;
		}

		public AccountBuilder setAvpfRRInterval(int interval) {
			return this;
		}

		public AccountBuilder setContactParameters(String parameters) {
			return this;
		}

		public void saveNewAccount() throws LinphoneCoreException {
			if (username == null || username.length() == 0 || domain == null || domain.length() == 0) {
				throw new LinphoneCoreException("Identity or domain missing");
			}
			synchronized (instance) {
				instance.accounts.add(this);
			}
		}
	}
}
