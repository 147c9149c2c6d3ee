/*
 * Bridges the push service to Lua and schedules local reminder notifications. The device id
 * arrives through setRegId and the Lua callback through registerRegId, in either order, and
 * whichever comes second triggers sendRegId, which runs the callback once on the GL thread.
 * startPush must run before these because it stores the activity they use. It also starts the
 * service and schedules five local reminders.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.netease.pushclient.NativePushManager;
import com.netease.pushclient.PushManager;

import java.util.Calendar;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PushHelper {
	public static Cocos2dxActivity sActivity = null;
    private static String _regId = "";
    /**
     * A value of -1 means no Lua callback is waiting.
     */
    private static int _regIdCallback = -1;

    public static synchronized void setRegId(String regId) {
    	Log.d("PushHelper", "setRegId");
    	_regId = regId;
    	if (_regIdCallback != -1){
    		sendRegId();
    	}
    }

    public static synchronized void registerRegId(final int regIdCallback) {
    	Log.d("PushHelper", "registerRegId");
    	_regIdCallback = regIdCallback;
    	// The Lua function is retained on the GL thread so that it lasts until sendRegId calls and
    	// releases it.
    	sActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxLuaJavaBridge.retainLuaFunction(regIdCallback);
				}
				});
    	
		if (! _regId.isEmpty()) {
			sendRegId();
		}
    }
    
    public static synchronized void sendRegId() {
    	Log.d("PushHelper", "sendRegId");
    	// The callback is released once called, so it is cleared here and sent only once.
    	final int regIdCallback = _regIdCallback;
    	_regIdCallback = -1;
    	sActivity.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxLuaJavaBridge.callLuaFunctionWithString(regIdCallback, _regId);
							Cocos2dxLuaJavaBridge.releaseLuaFunction(regIdCallback);
					}
				});
    }

	private static void shuffleArray(String[] arr) {
		Random rnd = new Random();
		// This is a Fisher-Yates shuffle: each position from the end swaps with a random position
		// at or before it, which gives every order an equal chance.
		for (int i = arr.length - 1; i > 0; i--) 
		{
			int index = rnd.nextInt(i + 1);
            // Simple swap
            String temp = arr[index];
            arr[index] = arr[i];
            arr[i] = temp;
		}
	}

	public static void setLocalPush(String name, String title, String msg, String ext, int hour, int minute, int afterDays) {
		Log.d("PushHelper", "setLocalPush " + name + " " + hour + " " + minute + " " + afterDays);

		// Each step runs only if the previous one succeeded, so the first failure is logged and
		// the rest are skipped.
		if (! NativePushManager.newAlarm(name, title, msg, ext)) {
			Log.e("setLocalPush", "newAlarm error");
		} else if (! NativePushManager.setAlarmTime(name, hour, minute)) {
			Log.e("PushHelper", "setAlarmTime error");
		} else {
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.DATE, afterDays);
    		// Calendar months start at 0, hence the +1, and adding to DATE rolls over month and
    		// year ends.
    		if (! NativePushManager.setOnce(name, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH)+1, cal.get(Calendar.DAY_OF_MONTH))) {
    			Log.e("PushHelper", "setOnceLater error");
    		} else if (! NativePushManager.startAlarm(name)) {
    			Log.e("PushHelper", "startAlarm error");
    		}
		}

	}

	//本地推送时间和内容
	public static void setLocalPushes() {
		Log.d("PushHelper", "setLocalPushes");

		String[] msgs = {
			"一堆怪物熊孩子正在抢小布丁的糖果，快去教训教训它们吧",
			"远处传来了小布丁凄惨的哭声，快去看看发生了什么事",
			"亲，皮鼓龙聚集了一大波吃货准备进攻，快去布置防御阵型吧" };
		shuffleArray(msgs);

		// The shuffled texts go to days 1, 2 and 4 and a fixed text to days 7 and 14, each at
		// 18:30.
		setLocalPush("first_alarm", "塔防盟主", msgs[0], "", 18, 30, 1);

		setLocalPush("second_alarm", "塔防盟主", msgs[1], "", 18, 30, 2);

		setLocalPush("third_alarm", "塔防盟主", msgs[2], "", 18, 30, 4);

		setLocalPush("forth_alarm", "塔防盟主", "亲，似乎好久没来看小布丁了，它非常想你", "", 18, 30, 7);
		setLocalPush("fifth_alarm", "塔防盟主", "亲，似乎好久没来看小布丁了，它非常想你", "", 18, 30, 14);

	}
	
	public static void startPush(Cocos2dxActivity activity) {
    	Log.d("PushHelper", "startPush");
        Log.d("PushHelper", String.format("processId=%d,threadId=%d", android.os.Process.myPid(), android.os.Process.myTid()));
		sActivity = activity;

        PushManager.startService();
        PushManager.enableSound(true);
        PushManager.enableVibrate(true);
        PushManager.enableRepeatProtect(false);

        // get devid from push service
        String devId = PushManager.getDevId();
		Log.d("PushHelper", "devId=" + devId);

		setLocalPushes();
	}
}
