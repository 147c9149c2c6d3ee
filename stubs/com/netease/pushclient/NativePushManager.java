// Stand-in for the push client SDK's local alarms, which no registry serves: named alarms,
// scheduled with AlarmManager as one-shot broadcasts to the app's receiver.
package com.netease.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.HashMap;

public class NativePushManager {
	private static final HashMap<String, Alarm> sAlarms = new HashMap<String, Alarm>();

	private static class Alarm {
		String title, msg, ext;
		final Calendar time = Calendar.getInstance();
	}

	public static boolean newAlarm(String name, String title, String msg, String ext) {
		Alarm alarm = new Alarm();
		alarm.title = title;
		alarm.msg = msg;
		alarm.ext = ext;
		alarm.time.set(Calendar.SECOND, 0);
		alarm.time.set(Calendar.MILLISECOND, 0);
		sAlarms.put(name, alarm);
		return true;
	}

	public static boolean setAlarmTime(String name, int hour, int minute) {
		Alarm alarm = sAlarms.get(name);
		if (alarm == null || hour < 0 || hour > 23 || minute < 0 || minute > 59) {
			return false;
		}
		alarm.time.set(Calendar.HOUR_OF_DAY, hour);
		alarm.time.set(Calendar.MINUTE, minute);
		return true;
	}

	/** month runs from 1 to 12. */
	public static boolean setOnce(String name, int year, int month, int day) {
		Alarm alarm = sAlarms.get(name);
		if (alarm == null || month < 1 || month > 12 || day < 1 || day > 31) {
			return false;
		}
		alarm.time.set(year, month - 1, day);
		return true;
	}

	public static boolean startAlarm(String name) {
		Alarm alarm = sAlarms.get(name);
		if (alarm == null) {
			return false;
		}
		Context context = PushManager.sContext;
		Intent intent = new Intent(PushManager.ACTION_ALARM).setPackage(context.getPackageName())
				.putExtra("title", alarm.title).putExtra("msg", alarm.msg).putExtra("ext", alarm.ext);
		PendingIntent operation = PendingIntent.getBroadcast(context, name.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, alarm.time.getTimeInMillis(), operation);
		return true;
	}
}
