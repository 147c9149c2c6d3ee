// Stand-in for the push client SDK, which no registry serves; the push server is not rebuilt.
// startService gives this device a dev id, made once and kept in SharedPreferences, and delivers it
// to the app's receiver by a broadcast limited to the app's package. init hands it the context.
package com.netease.pushclient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	static final String ACTION_NEW_DEVID = "com.netease.pushclient.NEW_DEVID";
	static final String ACTION_ALARM = "com.netease.pushclient.ALARM";
	static Context sContext;
	static boolean sSound, sVibrate, sRepeatProtect;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static SharedPreferences prefs() {
		return sContext.getSharedPreferences("pushclient", Context.MODE_PRIVATE);
	}

	public static void startService() {
		String devId = getDevId();
		if (devId.isEmpty()) {
			devId = UUID.randomUUID().toString().replace("-", "");
			prefs().edit().putString("devId", devId).apply();
		}
		sContext.sendBroadcast(new Intent(ACTION_NEW_DEVID).setPackage(sContext.getPackageName()).putExtra("devId", devId));
	}

	public static String getDevId() {
		return prefs().getString("devId", "");
	}

	public static void enableSound(boolean enable) {
		sSound = enable;
	}

	public static void enableVibrate(boolean enable) {
		sVibrate = enable;
	}

	/** With repeat protection, a notification with the same title and message replaces the last. */
	public static void enableRepeatProtect(boolean enable) {
		sRepeatProtect = enable;
	}
}
