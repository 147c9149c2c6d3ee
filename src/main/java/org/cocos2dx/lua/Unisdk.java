/*
 * Bridges a Lua game on the Cocos2d-x GL thread to the SdkMgr SDK. Lua calls static methods to
 * initialise, log in, log out and pay, and SDK callbacks are sent back to Lua functions registered
 * per event type. setCocos2dx must run first, because init, handler registration and notification
 * all use the stored activity and GL view. init posts SDK setup to the UI thread, and each
 * listener posts its result to the GL thread, where notifyLuaScriptHandle looks up the handler
 * map. sInited gates most SDK calls until init succeeds, and end releases all handlers and
 * destroys the SDK instance.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.util.Log;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Unisdk {
	private static final String TAG = "Unisdk";
	private static Cocos2dxActivity context;
	private static GLSurfaceView gl;
	/**
	 * Event type codes. Lua passes them as the type to registerScriptHandler, and the listeners
	 * use them as map keys.
	 */
	private static int UNISDK_INIT_FINISH = 0;
	private static int UNISDK_LOGIN_FINISH = 1;
	private static int UNISDK_LOGOUT_FINISH = 2;
	private static int UNISDK_PAYMENT_FINISH = 3;
	/**
	 * Set only when finishInit reports success. sIniting blocks a second init while the first is
	 * pending and is cleared on any result, so a failed init can be retried.
	 */
	private static boolean sInited = false;
    private static boolean sIniting = false;
	
	/**
	 * Maps event type to a retained Lua function handle. It is written by register/unregister on
	 * the caller's thread and read on the GL thread in notifyLuaScriptHandle, hence the concurrent
	 * map.
	 */
	private static Map<Integer, Integer> luaScriptHandlers = new ConcurrentHashMap<Integer, Integer>();
	
	public static void setCocos2dx(Cocos2dxActivity _context, GLSurfaceView _gl){
		context = _context;
		gl = _gl;
	}	
	
	public static void init() {
    	if (!sInited && !sIniting) {
    		sIniting = true;
	        context.runOnUiThread(new Runnable() {         
	            public void run() {
	            	// The listeners are set before ntInit, so a callback fired during init already
	            	// finds them.
	            	SdkMgr.init(context);
	        		SdkMgr.getInst().setPropInt("GAME_ENGINE", 0);
	        		SdkMgr.getInst().setGlView(gl);
	        		SdkMgr.getInst().setLoginListener(loginDone(), 2);
	        		SdkMgr.getInst().setLogoutListener(logoutDone(), 2);
	        		SdkMgr.getInst().setOrderListener(orderCheckDone(), 1);
	        		SdkMgr.getInst().ntInit(finishInit());
	            }
	        });	        
		}
	}
	
	/**
	 * The retain is posted to the GL thread, but the map entry is written at once, so a
	 * notification queued after this call finds the handler.
	 */
	public static void registerScriptHandler(int type, final int luaFunc) {
		context.runOnGLThread(new Runnable() {
            public void run() {
		        Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunc);
            }
        });
        luaScriptHandlers.put(type, luaFunc);
	}
	
	public static void unregisterScriptHandler(final int type) {
		// read the handler now, it is removed from the map before the GL thread runs
		final Integer luaFunc = luaScriptHandlers.get(type);
		if (luaFunc != null) {
			context.runOnGLThread(new Runnable() {
	            public void run() {
	            	Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
	            }
	        });
			luaScriptHandlers.remove(type);
		}
	}
	
	static private OnFinishInitListener finishInit() {
		return new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				sIniting = false;
				// Codes 0 and 2 both count as success and are normalised to 0, so Lua sees "0" for
				// either. Any other code is passed through, e.g. 5 gives "5".
				if (code == 0 || code == 2){
					code = 0;
					sInited = true;
					Log.i(TAG, "Unisdk init success ");		        			
				} else {
					Log.i(TAG, "Unisdk Init error: " + code);
				}
				notifyLuaScriptHandle(UNISDK_INIT_FINISH, String.valueOf(code));
			}
		};
	}
	
	static private OnLoginDoneListener loginDone() {
		return new OnLoginDoneListener() {
			@Override
			public void loginDone(int code) {
				if (code != 0){
					Log.i(TAG, "Unisdk Login error: " + code);
				}
				notifyLuaScriptHandle(UNISDK_LOGIN_FINISH, String.valueOf(code));
			}
		};
	}
	
	static private OnLogoutDoneListener logoutDone() {
		return new OnLogoutDoneListener() {
			@Override
			public void logoutDone(int code) {
				if (code != 0){
					Log.i(TAG, "Unisdk Logout error: " + code);
				}
				notifyLuaScriptHandle(UNISDK_LOGOUT_FINISH, String.valueOf(code));
			}
		};
	}
	
	static private OnOrderCheckListener orderCheckDone() {
		return new OnOrderCheckListener() {
			@Override
			public void orderCheckDone(OrderInfo oi) {
				// Builds "status:<status>|id:<productId>|err:<reason>|". Each field ends with '|',
				// and the Lua side receives this exact string.
				String oiStr = "";
				oiStr += "status:";
				oiStr += oi.getOrderStatus();
				oiStr += "|id:";
				oiStr += oi.getProductId();
				oiStr += "|err:";
				oiStr += oi.getOrderErrReason();
				oiStr += "|";
				Log.i(TAG, "Unisdk orderCheckDone: " + oiStr);
				notifyLuaScriptHandle(UNISDK_PAYMENT_FINISH, oiStr);
			}
		};
	}
	
	/**
	 * The lookup happens inside the GL-thread runnable, so an event whose handler was unregistered
	 * before the runnable runs is dropped silently.
	 */
	static private void notifyLuaScriptHandle(final int type, final String args) {
		context.runOnGLThread(new Runnable() {
            public void run() {
            	Integer luaFunc = luaScriptHandlers.get(type);
            	if (luaFunc != null) {
            		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc, args);
            	}
            }
        });
	}
	
	public static void login(){
		if (sInited){
			SdkMgr.getInst().ntLogin();
		}
	}
	
	public static void logout(){
		if (sInited){
			SdkMgr.getInst().ntLogout();
		}
	}
	
	/**
	 * sSdkPids has the form "key=value|key=value", e.g. "a=1|b=2" becomes {a=1, b=2}. The regex
	 * "[|]" is needed because a bare | means alternation. A pair without '=' makes kv[1] throw. An
	 * empty string registers the product without SDK ids.
	 */
	public static void requestProduct(String pId, String pName, float pPrice, int eRatio, String sSdkPids) {
		if (!sSdkPids.isEmpty()) {
			String[] sarray = sSdkPids.split("[|]");
			Map<String, String> sdkPids = new HashMap<String, String>();
			for (String pairStr : sarray) {
				String[] kv = pairStr.split("=");
				sdkPids.put(kv[0], kv[1]);
			}
			OrderInfo.regProduct(pId, pName, pPrice, eRatio, sdkPids);
		} else{
			OrderInfo.regProduct(pId, pName, pPrice, eRatio);
		}
	}
	
	/**
	 * When rpn is false, everything except ASCII letters and digits is stripped. The result is
	 * then cut to at most length chars. Example: a 36-char UUID loses its 4 hyphens (32 chars),
	 * then is cut to 24.
	 */
	public static String getValidOrderId(String id, int length, boolean rpn) {	
		if (!rpn) {
			String pattern = "[^0-9da-zA-Z]";
			id = id.replaceAll(pattern, "");
		}
		
		if (id.length() > length) {
			id = id.substring(0, length);
		}
		
		return id;
	}
	
	public static String genOrderId() {
		// The order-id format depends on the SDK's channel name. The three 16-char channels keep
		// the hyphens, so the first 16 UUID chars include two of them.
		String payChannelImsi = SdkMgr.getInst().getChannelByImsi();
		
		if (payChannelImsi.equals("wo_app")) {
			// 对于联通WO商店, 订单号支持[0-9da-zA-Z],并且长度小于等于24
			return getValidOrderId(UUID.randomUUID().toString(), 24, false);
		} else if (payChannelImsi.equals("mm_10086")) {
			return getValidOrderId(UUID.randomUUID().toString(), 16, true);
		} else if (payChannelImsi.equals("play_telecom")) {
			return getValidOrderId(UUID.randomUUID().toString(), 16, true);
		} else if (payChannelImsi.equals("g_10086")) {
			return getValidOrderId(UUID.randomUUID().toString(), 16, true);
		}

		// Any other channel gets the full 36-char UUID.
		return UUID.randomUUID().toString();
	}
	
	/**
	 * Returns "" when the SDK is not initialised or the product id is empty. Otherwise it returns
	 * the order id actually used, and the outcome arrives later through the UNISDK_PAYMENT_FINISH
	 * handler.
	 */
	public static String payment(String pId, String orderId, String token){
		if (!sInited || pId.equals("")) {
			return "";
		} else {
			if (orderId.isEmpty()) {
				orderId = genOrderId();
			}
			new CheckOrderTask().execute(pId, orderId, token); 
			return orderId;
		}
	}
	
	/**
	 * Builds the OrderInfo on a background thread. onPostExecute then runs on the UI thread and
	 * hands it to ntCheckOrder.
	 */
	public static class CheckOrderTask extends AsyncTask<String, Void, OrderInfo> {
		protected OrderInfo doInBackground(String... params) {
			String pId = params[0];
			String orderId = params[1];
			String token = params[2];
			OrderInfo order = new OrderInfo(pId);
			order.setCount(1);					            
			if (orderId.isEmpty()) {
				orderId = genOrderId();
			}
			order.setOrderId(orderId);
			
			if (!token.isEmpty()) {
				// The token is attached only when non-empty.
				order.setOrderEtc(token);
			}
				
			order.setProductId(pId);
			return order;
		}
		
		protected void onPostExecute(OrderInfo order) {
			SdkMgr.getInst().ntCheckOrder(order);
		}
	}
	
	/**
	 * sInited is cleared first, so lifecycle forwarders stop calling the SDK. Handlers are
	 * released before the SDK instance is exited and destroyed.
	 */
	public static void end(){
		if (sInited){
			sInited = false;
			if (!luaScriptHandlers.isEmpty()) {
				// iterate over a copy, unregisterScriptHandler removes entries from the map
				for (Iterator<Map.Entry<Integer, Integer>> iter = new HashMap<Integer, Integer>(luaScriptHandlers).entrySet().iterator(); iter.hasNext(); ) {
					Map.Entry<Integer, Integer> entry = iter.next();
					unregisterScriptHandler(entry.getKey());
				}
			}
			SdkMgr.getInst().exit();
			SdkMgr.destroyInst();
		}
	}
	
	public static String getPropStr(String prop) {
		return SdkMgr.getInst().getPropStr(prop);
	}
	
	public static void setPropStr(String prop, String value) {
		SdkMgr.getInst().setPropStr(prop, value);
	}
	
	public static void setPropInt(String prop, int value) {
		SdkMgr.getInst().setPropInt(prop, value);
	}
	
	/**
	 * Returns the string "null", not a null reference, before init or when the SDK call throws.
	 */
	public static String getChannel(){
		String result = "null";
		if (sInited){
			try{
			    result = SdkMgr.getInst().getChannelByImsi();
			}
			catch (Exception e){
				//nothing to do
			}
		}
		return result;
	}
	
	public static String getChannelByImsi() {
		String result = "null";
		if (sInited) {
			try {
				result = SdkMgr.getInst().getChannelByImsi();
			} catch (Exception e) {
				// nothing to do
			}
		}
		return result;
	}

	public static String getAppChannel() {
		String result = "null";
		if (sInited) {
			try {
				result = SdkMgr.getInst().getAppChannel();
			} catch (Exception e) {
				// nothing to do
			}
		}
		return result;
	}
	
	/**
	 * After init, "android" is kept if getPlatform throws. Before init the result is "null".
	 */
	public static String getPlatform(){
		String result = "null";
		if (sInited){
			result = "android";
			try{
			    result = SdkMgr.getInst().getPlatform();
			}
			catch (Exception e){
				//nothing to do
			}
		}
		return result;
	}
	
	
	/**
	 * Tears down the SDK and Lua handlers through end.
	 */
	public static void onDestroy(){
		end();
	}
	
	/**
	 * These lifecycle forwarders reach the SDK only after a successful init and before end.
	 */
	public static void onPause(){
		if (sInited){
			SdkMgr.getInst().handleOnPause();
		}
	}
	
	public static void onStart(){
		if (sInited){
			SdkMgr.getInst().handleOnStart();
		}
	}
	
	public static void onStop(){
		if (sInited){
			SdkMgr.getInst().handleOnStop();
		}
	}
	
	public static void onRestart(){
		if (sInited){
			SdkMgr.getInst().handleOnRestart();
		}
	}
	
	public static void onResume(){
		if (sInited){
			SdkMgr.getInst().handleOnResume();
		}
	}
	
	/**
	 * Activity results are forwarded only while initialised.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if (sInited){
			SdkMgr.getInst().handleOnActivityResult(requestCode, resultCode, data);
		}
	}
}
