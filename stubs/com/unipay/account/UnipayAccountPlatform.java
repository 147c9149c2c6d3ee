// Stand-in for China Unicom's account SDK, a sign-in service that is not rebuilt: it signs in local
// users with generated ids and tokens, and answers at once.
package com.unipay.account;

import android.content.Context;
import android.text.TextUtils;

public class UnipayAccountPlatform {
	private static UnipayAccountPlatform sInstance;
	private UserInfo currentUser;
	private AccountAPI.OnAccountStatusChangedListener statusListener;
	private boolean floatIconEnabled;
	private int screenOrientation;

	public static UnipayAccountPlatform getInstance() {
		return sInstance;
	}

	public static void init(Context context, String appId, String appKey, AccountAPI.OnInitResultListener listener) throws AccountAPI.BusyException {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			listener.onResult(1, "appId or appKey is empty");
			return;
		}
		sInstance = new UnipayAccountPlatform();
		listener.onResult(0, "init ok");
	}

	public void login(Context context, AccountAPI.OnLoginResultListener listener) throws AccountAPI.BusyException {
		currentUser = new UserInfo();
		listener.onLoginResult(0);
	}

	public boolean isLoggined() {
		return currentUser != null;
	}

	public UserInfo getCurrentUserInfo() {
		return currentUser;
	}

	public void logout(Context context, AccountAPI.OnLogoutResultListener listener) {
		currentUser = null;
		listener.onLogoutResult(0, "logout ok");
	}

	public void switchAccount(Context context, AccountAPI.OnSwitchAccountResultListener listener) {
		currentUser = new UserInfo();
		listener.onAccountSwitched();
	}

	public void setAccountStatusChangedListener(AccountAPI.OnAccountStatusChangedListener listener) {
		statusListener = listener;
	}

	public void exitSDK() {
		currentUser = null;
		sInstance = null;
	}

	public void enableFloaticon(boolean enable) {
		floatIconEnabled = enable;
	}

	public void setScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}
}
