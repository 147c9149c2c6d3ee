/*
 * Gives every channel SDK a string property map and the plumbing for reporting results. Subclasses
 * implement the abstract channel calls and report back through loginDone, logoutDone and
 * checkOrderDone, which wrap the listener call in a Runnable for runOn; the thread code stored
 * with each listener picks the queue. Login state lives in the same map as LOGIN_STAT, so
 * hasLogin, setLoginStat and resetCommonProp all act on props. The nt and handleOn methods forward
 * to the abstract ones.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.HashMap;

/**
 * Base of the channel SDKs. Props start from the application's meta-data; the done callbacks reach
 * their listener on the thread it was set with: 1 the UI thread, 2 the GL thread.
 */
public abstract class SdkBase {
	private static final String TAG = "UniSDK Base";
	protected Context myCtx;
	private final HashMap<String, String> props = new HashMap<String, String>();
	private GLSurfaceView glView;
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderListener;
	/**
	 * Each stays 0 until its listener is set; runOn treats 0 like 1 and posts to the main looper.
	 */
	private int loginThread, logoutThread, orderThread;

	public SdkBase(Context ctx) {
		myCtx = ctx;
		try {
			Bundle meta = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				for (String key : meta.keySet()) {
					// Every value is kept as its String.valueOf text, so an int meta-data entry of
					// 5 is stored as "5" for getPropInt to parse back.
					props.put(key, String.valueOf(meta.get(key)));
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// With no application info the map starts empty and construction still completes.
			Log.e(TAG, "no application info", e);
		}
	}

	public abstract void init(OnFinishInitListener listener);
	public abstract void login();
	public abstract void logout();
	public abstract void openManager();
	public abstract void upLoadUserInfo();
	public abstract void checkOrder(OrderInfo order);
	public abstract String getLoginSession();
	public abstract String getLoginUid();
	public abstract String getChannel();
	public abstract void sdkOnResume();
	public abstract void sdkOnPause();

	public void setDebugMode(boolean debug) {}
	public void setFloatBtnVisible(boolean visible) {}
	public void exit() {}

	public String getDeviceId() {
		return getPropStr("DEVICE_ID");
	}

	public String getSDKVersion() {
		return "";
	}

	/** The carrier of the SIM, from its MCC+MNC; "" for an unknown one or no SIM. */
	static String channelByImsi(Context ctx) {
		// A null operator is treated as "", which falls to default and gives "".
		String operator = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		switch (operator == null ? "" : operator) {
		case "46000": case "46002": case "46004": case "46007": case "46008":
			return "mm_10086";
		case "46001": case "46006": case "46009":
			return "wo_app";
		case "46003": case "46005": case "46011":
			return "play_telecom";
		default:
			return "";
		}
	}

	public String getChannelByImsi() {
		return channelByImsi(myCtx);
	}

	public String getAppChannel() {
		return getChannel();
	}

	public String getPlatform() {
		return "android";
	}

	public String getPropStr(String name) {
		String value = props.get(name);
		return value == null ? "" : value;
	}

	public void setPropStr(String name, String value) {
		props.put(name, value);
	}

	public int getPropInt(String name, int defaultValue) {
		String value = props.get(name);
		// Only an absent key gives defaultValue; a stored "" or "abc" makes Integer.parseInt throw
		// NumberFormatException.
		return value == null ? defaultValue : Integer.parseInt(value);
	}

	public void setPropInt(String name, int value) {
		props.put(name, String.valueOf(value));
	}

	public void setLoginStat(int stat) {
		setPropInt("LOGIN_STAT", stat);
	}

	public boolean hasLogin() {
		// Only the value 1 counts; 0, any other number or an absent prop read as logged out.
		return getPropInt("LOGIN_STAT", 0) == 1;
	}

	public void resetCommonProp() {
		// Only these four keys go; meta-data and other props stay, and afterwards
		// getPropInt("LOGIN_STAT", 7) returns 7.
		for (String name : new String[] {"UIN", "SESSION", "DEVICE_ID", "LOGIN_STAT"}) {
			props.remove(name);
		}
	}

	public void setGlView(GLSurfaceView view) {
		glView = view;
	}

	public void setLoginListener(OnLoginDoneListener listener, int thread) {
		loginListener = listener;
		loginThread = thread;
	}

	public void setLogoutListener(OnLogoutDoneListener listener, int thread) {
		logoutListener = listener;
		logoutThread = thread;
	}

	public void setOrderListener(OnOrderCheckListener listener, int thread) {
		orderListener = listener;
		orderThread = thread;
	}

	private void runOn(int thread, Runnable task) {
		if (thread == 2) {
			// Needs setGlView first; with no view set glView is null and this call throws.
			glView.queueEvent(task);
		} else {
			// A fresh Handler on the main looper posts the task, so it runs later even when the
			// caller is already on the UI thread.
			new Handler(Looper.getMainLooper()).post(task);
		}
	}

	public void loginDone(final int code) {
		// The thread code is read now, but the Runnable reads loginListener only when it runs, so
		// a listener replaced in between gets the result.
		runOn(loginThread, new Runnable() {
			public void run() {
				loginListener.loginDone(code);
			}
		});
	}

	public void logoutDone(final int code) {
		runOn(logoutThread, new Runnable() {
			public void run() {
				logoutListener.logoutDone(code);
			}
		});
	}

	public void checkOrderDone(final OrderInfo order) {
		runOn(orderThread, new Runnable() {
			public void run() {
				orderListener.orderCheckDone(order);
			}
		});
	}

	public void ntInit(OnFinishInitListener listener) {
		init(listener);
	}

	public void ntLogin() {
		login();
	}

	public void ntLogout() {
		logout();
	}

	public void ntCheckOrder(OrderInfo order) {
		checkOrder(order);
	}

	public void handleOnPause() {
		sdkOnPause();
	}

	public void handleOnResume() {
		sdkOnResume();
	}

	public void handleOnStart() {}
	public void handleOnStop() {}
	public void handleOnRestart() {}
	public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {}
}
