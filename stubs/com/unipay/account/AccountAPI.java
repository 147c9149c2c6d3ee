// Stand-in for the listener types of China Unicom's account SDK, a sign-in service that no
// registry serves.
package com.unipay.account;

public interface AccountAPI {
	interface OnInitResultListener {
		void onResult(int status, String result);
	}

	interface OnLoginResultListener {
		void onLoginResult(int status);
	}

	interface OnLogoutResultListener {
		void onLogoutResult(int status, String result);
	}

	interface OnAccountStatusChangedListener {
		void onAccountSwitched();
		void onLogout();
	}

	interface OnSwitchAccountResultListener {
		void onAccountSwitched();
		void onLogout();
		void onError(int status, String result);
	}

	class BusyException extends Exception {
	}
}
