// Stand-in for the push client SDK's receiver, which no registry serves: it hands a new dev id to
// onGetNewDevId and a fired local alarm to onReceiveNotifyMessage, which posts a notification.
package com.netease.pushclient;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

public abstract class PushClientReceiver extends BroadcastReceiver {
	private static final String CHANNEL_ID = "push";
	private static int sNextId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PushManager.ACTION_NEW_DEVID.equals(intent.getAction())) {
			onGetNewDevId(context, intent.getStringExtra("devId"));
		} else if (PushManager.ACTION_ALARM.equals(intent.getAction())) {
			onReceiveNotifyMessage(context, new NotifyMessage(intent.getStringExtra("title"),
					intent.getStringExtra("msg"), intent.getStringExtra("ext")));
		}
	}

	public abstract void onGetNewDevId(Context context, String devId);

	public void onReceiveNotifyMessage(Context context, NotifyMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableVibration(PushManager.sVibrate);
		if (!PushManager.sSound) {
			channel.setSound(null, null);
		}
		manager.createNotificationChannel(channel);
		Notification notification = new Notification.Builder(context, CHANNEL_ID)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(message.title)
				.setContentText(message.msg)
				.setAutoCancel(true)
				.build();
		manager.notify(PushManager.sRepeatProtect ? (message.title + message.msg).hashCode() : sNextId++, notification);
	}
}
