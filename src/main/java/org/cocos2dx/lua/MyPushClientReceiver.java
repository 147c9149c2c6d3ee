/*
 * Receives callbacks from the push client library. A new device id is logged and handed to
 * PushHelper.setRegId, which forwards it to the waiting Lua callback. Incoming notification
 * messages are logged and passed on unchanged to the base receiver.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class MyPushClientReceiver extends PushClientReceiver {
    @Override
    public void onGetNewDevId(Context context, String devId) {
    	Log.d("MyPushClientReceiver", "regId=" + devId);
		Log.d("MyPushClientReceiver", String.format("processId=%d,threadId=%d", android.os.Process.myPid(), android.os.Process.myTid()));
        PushHelper.setRegId(devId);
    }

    @Override
    public void onReceiveNotifyMessage(Context context,NotifyMessage message) {
		Log.d("MyPushClientReceiver", "onReceiveNotifyMessage=" + message);
		Log.d("MyPushClientReceiver", String.format("processId=%d,threadId=%d", android.os.Process.myPid(), android.os.Process.myTid()));
        super.onReceiveNotifyMessage(context,message);
    }
}
