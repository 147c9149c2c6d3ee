/*
 * Launcher activity whose onCreate, after super.onCreate has set up mGLSurfaceView, gives the
 * activity and that view to Unisdk, initialises the Weibo, Weixin and Yixin share helpers and the
 * push client, then starts push. Every other lifecycle callback calls its super method first and
 * then the matching Unisdk method.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.netease.pushclient.PushManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxWeibo;
import org.cocos2dx.lib.Cocos2dxWeixin;
import org.cocos2dx.lib.Cocos2dxYixin;

/**
 * The launcher activity: sets the SDK bridge, the share helpers and push going, and forwards its
 * lifecycle to Unisdk.
 */
public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Unisdk.setCocos2dx(this, mGLSurfaceView);
		Cocos2dxWeibo.init(this);
		Cocos2dxWeixin.init(this);
		Cocos2dxYixin.init(this);
		PushManager.init(this);
		PushHelper.startPush(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Unisdk.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Unisdk.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Unisdk.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Unisdk.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Unisdk.onStop();
	}

	@Override
	protected void onDestroy() {
		// This order is reversed here, so Unisdk.onDestroy runs before the base class destroys the
		// activity.
		Unisdk.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Unisdk.onActivityResult(requestCode, resultCode, data);
	}
}
