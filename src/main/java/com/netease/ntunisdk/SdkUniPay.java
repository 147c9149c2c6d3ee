/*
 * Connects the SdkBase contract to a carrier account platform for login and to the dcLoader Utils
 * singleton for payment. init goes ahead only when the IMSI-derived channel equals getChannel(),
 * then starts the platform asynchronously and reports through the saved initlis once
 * mOnInitResultListener fires. Login, switch and logout callbacks write or clear the UIN and
 * SESSION properties and report through loginDone and logoutDone. The session getters read those
 * properties only while hasLogin() holds. checkOrder validates an order, picks a Utils pay call
 * from the PAYTYPE, LIANYUN and SINGLE_CB properties, and lets PayResultListener turn the outcome
 * into an order status.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.unicom.dcLoader.Utils;
import com.unipay.account.AccountAPI;
import com.unipay.account.UnipayAccountPlatform;
import com.unipay.account.UserInfo;

import java.util.Random;

public class SdkUniPay extends SdkBase{
	private static final String TAG = "wo_app";
	private boolean debugMode = false;
	
	/**
	 * Holds the init listener so the asynchronous init callback can report to it; it stays null
	 * when init returns early on a channel mismatch.
	 */
	OnFinishInitListener initlis = null;
	
	public SdkUniPay(Context ctx) {
		super(ctx);
	}
	
	@Override
    public void init(final OnFinishInitListener initListener) {
		String channel = getChannelByImsi();
		Log.d(TAG, "channel=" + channel);
		// A mismatch reports code 2 and returns before any feature flags or listeners are set, so
		// the account platform is never initialized.
		if(!channel.equals(getChannel())){
			Log.i(TAG, "miss wo_app init");
			initListener.finishInit(2);
			return;
		}

		setPropInt("FEATURE_HAS_LOGOUT", 1);
		setPropInt("FEATURE_HAS_MANAGER", 1);
		
		// This must be assigned before the platform init call, because both the BusyException path
		// and mOnInitResultListener report through initlis.
		initlis = initListener;
		try {
			UnipayAccountPlatform.init(myCtx, getPropStr("APPID"), getPropStr("APP_KEY"), mOnInitResultListener);
		} catch (AccountAPI.BusyException e) {
			initlis.finishInit(1);
		    e.printStackTrace();
		}

	}
	
	@Override
	public void setDebugMode(boolean debug) {
		this.debugMode = debug;
	}

	@Override
	public String getLoginSession() {
		// While logged out this returns the literal "not_login", whereas the device id and uid
		// getters return an empty string.
		return this.hasLogin() ?  getPropStr("SESSION") : "not_login";
	}
	
	@Override
	public String getDeviceId() {
		return this.hasLogin() ?  this.getPropStr("DEVICE_ID") : "";
	}
	
	@Override
	public String getLoginUid() {
		return this.hasLogin() ?  this.getPropStr("UIN") : "";
	}
	
	/**
	 * Each pay call gets its own instance bound to one order. Flag 1 sets status 2, and flags 2
	 * and 3 set status 3 with a reason. Any other flag leaves the status unchanged but still calls
	 * checkOrderDone.
	 */
	class PayResultListener implements Utils.UnipayPayResultListener
	{
		public OrderInfo myorder = null;
		PayResultListener(OrderInfo order){
			myorder = order;
		}
		
		@Override
		public void PayResult(String paycode, int flag,int remaincount, String xmlString) {
			// flag: 1 = success, 2 = failure, 3 = cancelled by user
			switch (flag) {
			case 1:
				Log.d(TAG, "支付成功！");
				myorder.setOrderStatus(2);
				break;
			case 2:
				Log.d(TAG, "支付失败！");
				myorder.setOrderStatus(3);
				myorder.setOrderErrReason( TextUtils.isEmpty(xmlString) ? "购买失败" : xmlString);
				break;
			case 3:
				Log.d(TAG, "用户取消！");
				myorder.setOrderStatus(3);
				myorder.setOrderErrReason("用户已取消购买");
				break;
			default:
				break;
			}
			checkOrderDone(myorder);
		}
    }
	
	@Override
	public void checkOrder(OrderInfo order) {
		// Any order id that is not exactly 24 characters fails at once with status 3, before any
		// pay call.
		if (order.getOrderId().length() != 24) {
			Log.e(TAG, "OrderId Length Err!");
			order.setOrderStatus(3);
			order.setOrderErrReason("OrderId Length is not 24!");
			checkOrderDone(order);
		} else {
			Log.i(TAG, String.format("try netease checkOrder, orderId=%s", order.getOrderId()));
			
			// A non-empty channel-specific pid takes precedence; otherwise the generic product id
			// is used as the pay string.
			String paystr = (String) order.getSdkPids().get(getChannel());
			if( paystr==null || "".equals(paystr) )paystr=order.getProductId();
			String payCode, monthType = "";
			
			Log.i(TAG, String.format("paytype=%s", getPropInt("PAYTYPE", 2)) );
			
			// With PAYTYPE 2, the default, the pay string is "code,month". For example "A1,3"
			// gives payCode "A1" and monthType "3", while "A1" gives an empty monthType. Parts
			// after the second are ignored.
			if(getPropInt("PAYTYPE", 2)==2){
				String[] parts = paystr.split(",");
				payCode = parts[0];
				monthType = parts.length > 1 ? parts[1] : "";
			}
			else{
				payCode = paystr;
			}
			
			// An empty pay string, or one such as ",3", yields an empty first part and is rejected
			// here.
			if ( TextUtils.isEmpty(payCode) ) {// 如果加载PAYCODE错误
				Log.e(TAG, "PAYCODE为空!");
				order.setOrderStatus(3);
				order.setOrderErrReason("PAYCODE为空!");
				checkOrderDone(order);
			} else if( getPropInt("PAYTYPE", 2) == 2 ) {
				if(TextUtils.isEmpty(monthType)){
					Log.e(TAG, "MONTHTYPE为空!");
					order.setOrderStatus(3);
					order.setOrderErrReason("MONTHTYPE为空!");
					checkOrderDone(order);
				}else {
					Log.e(TAG, "payCode=" + payCode + "|monthType="
							+ monthType + "|orderNo=" + order.getOrderId()
							+ "|paytype=" + getPropInt("PAYTYPE", 2) );
					// A LIANYUN value of 1, the default, selects payOnlineWithWostre; any other
					// value selects payOnline with the same arguments.
					if( getPropInt("LIANYUN", 1) == 1) {
						Utils.getInstances().payOnlineWithWostre(myCtx, payCode, monthType, order.getOrderId(), new PayResultListener(order));
					}
					else{
						Utils.getInstances().payOnline(myCtx, payCode, monthType, order.getOrderId(), new PayResultListener(order));
					}
				}
			}else {
				// Only a SINGLE_CB value of exactly 0 uses the overload without the order id; the
				// default of -1 and every other value pass the order id.
				if( getPropInt("SINGLE_CB", -1) == 0 ){
					Utils.getInstances().pay(myCtx, payCode, new PayResultListener(order));
				}
				else{
					Utils.getInstances().pay(myCtx, payCode, order.getOrderId(), new PayResultListener(order));
				}
			}
		}
	}


	/**
	 * Status 0 counts as success and any other status reports 1. The listener is registered before
	 * finishInit(0), so account changes that follow init are already observed.
	 */
	private AccountAPI.OnInitResultListener mOnInitResultListener = new AccountAPI.OnInitResultListener() {

		@Override
		public void onResult(int status, String result) {
			if (status == 0) {

				// map the SCR_ORIENTATION property to the account SDK's orientation values
				int scr = getPropInt("SCR_ORIENTATION", 4);
				// Property values map as follows: 2 to 2, 1 to 1, 5 to 4 and 6 to 3. Every other
				// value, including the default 4, maps to 0.
				if (scr == 2) {
					UnipayAccountPlatform.getInstance().setScreenOrientation(2);
				} else if (scr == 1) {
					UnipayAccountPlatform.getInstance().setScreenOrientation(1);
				} else if (scr == 5) {
					UnipayAccountPlatform.getInstance().setScreenOrientation(4);
				} else if (scr == 6) {
					UnipayAccountPlatform.getInstance().setScreenOrientation(3);
				} else {
					UnipayAccountPlatform.getInstance().setScreenOrientation(0);
				}

				// 设置对账号信息监听
				UnipayAccountPlatform.getInstance().setAccountStatusChangedListener(mOnAccountStatusChangedListener);
				initlis.finishInit(0);
			} else {
				initlis.finishInit(1);
			}
		}
	};

	/**
	 * A null current user reports login failure 10. Otherwise the old account is cleared and
	 * reported as logged out before the new UIN and SESSION are stored and login success is
	 * reported.
	 */
	private AccountAPI.OnAccountStatusChangedListener mOnAccountStatusChangedListener = new AccountAPI.OnAccountStatusChangedListener() {

		@Override
		public void onAccountSwitched() {

			final UserInfo uinfo = UnipayAccountPlatform.getInstance().getCurrentUserInfo();
			if (uinfo == null) {
				Log.e(TAG, "AccountSwitched faild");
				loginDone(10);
				return;
			}

			if(debugMode) {
				Log.w(TAG, "ReLogin_doGetUserInfo success!" + uinfo.getAccount());
			}

			resetCommonProp();
			logoutDone(0);
			setPropStr("UIN", uinfo.getUserId());
			setPropStr("SESSION", uinfo.getAccessToken());
			setLoginStat(1);
			loginDone(0);
		}

		@Override
		public void onLogout() {
			resetCommonProp();
			logoutDone(0);
		}
	};

	@Override
	public void exit(){
		if(UnipayAccountPlatform.getInstance()!=null){
			UnipayAccountPlatform.getInstance().exitSDK();
		}
		super.exit();
	}
	
	@Override
	public void login() {
		Log.i(TAG, "trys login");
		try {
			UnipayAccountPlatform.getInstance().login(myCtx, new AccountAPI.OnLoginResultListener() {

				@Override
				public void onLoginResult(int status) {

					// Any nonzero status clears the common properties and reports login failure
					// code 10.
					if(status != 0) {
						resetCommonProp();
						loginDone(10);
						return;
					}

					final UserInfo uinfo = UnipayAccountPlatform.getInstance().getCurrentUserInfo();
					if(debugMode) {
						Log.w(TAG, "Login_doGetUserInfo success!" + uinfo.getAccount());
					}

					setPropStr("UIN", uinfo.getUserId());
					setPropStr("SESSION", uinfo.getAccessToken());
					setLoginStat(1);
					loginDone(0);
				}
			});
		} catch (AccountAPI.BusyException e) {
			// A busy platform takes the same failure path as a nonzero login status.
			resetCommonProp();
			loginDone(10);
		}
	}
	
	@Override
	public boolean hasLogin(){
		return UnipayAccountPlatform.getInstance() != null && UnipayAccountPlatform.getInstance().isLoggined() ;
	}

	@Override
	public void upLoadUserInfo(){

	}

	@Override
	public void openManager(){
		UnipayAccountPlatform.getInstance().switchAccount(myCtx, mOnSwitchAccountResultListener);
	}

	/**
	 * This listener is passed to switchAccount by openManager and handles switches and logouts the
	 * same way the status-change listener does. Errors only show a toast and report no login
	 * result.
	 */
	private AccountAPI.OnSwitchAccountResultListener mOnSwitchAccountResultListener = new AccountAPI.OnSwitchAccountResultListener() {

		@Override
		public void onAccountSwitched() {

			final UserInfo uinfo = UnipayAccountPlatform.getInstance().getCurrentUserInfo();
			if (uinfo == null) {
				Log.e(TAG, "AccountSwitched faild");
				loginDone(10);
				return;
			}

			if(debugMode) {
				Log.w(TAG, "ReLogin_doGetUserInfo success!" + uinfo.getAccount());
			}

			resetCommonProp();
			logoutDone(0);
			setPropStr("UIN", uinfo.getUserId());
			setPropStr("SESSION", uinfo.getAccessToken());
			setLoginStat(1);
			loginDone(0);
		}

		@Override
		public void onLogout() {
			resetCommonProp();
			logoutDone(0);
		}

		@Override
		public void onError(int status, String result) {
			Toast.makeText(myCtx, "切换账号出错，code=" + status + ", errmsg=" + result, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void logout() {
		UnipayAccountPlatform.getInstance().logout(myCtx, mOnLogoutResultListener);
	}

	private AccountAPI.OnLogoutResultListener mOnLogoutResultListener = new AccountAPI.OnLogoutResultListener() {

		@Override
		public void onLogoutResult(int status, String result) {
			// A nonzero logout status is ignored, so no logoutDone is sent and the stored
			// properties stay as they were.
			if (status == 0) {
				resetCommonProp();
				logoutDone(0);
			}
		}
	};
	
	@Override
	public String getChannel() {
		return "wo_app";
	}
	
	/**
	 * Returns the same channel string as getChannel without needing an instance.
	 */
	public static String getChannelSts() {
		return "wo_app";
	}
	
	private static final String POSSIBLE_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	
	/**
	 * Draws 16 distinct characters from the 62 candidates and marks each chosen index in used so
	 * it cannot repeat. The retry loop always ends because only 16 of the 62 can ever be taken.
	 */
	private static String getRandomCharacter() {
		StringBuffer strbuf = new StringBuffer();
	    int charCount = POSSIBLE_CHARS.length();
	    Random rand = new Random();
	    boolean[] used = new boolean[charCount];
	    for (int i = 0; i < 16; ++i) {
	      while (true) {
	        int index = rand.nextInt(charCount);
	        if (!used[index]) {
	          used[index] = true;
	          strbuf.append(POSSIBLE_CHARS.charAt(index));
	          break;
	        }
	      }
	    }
	    return strbuf.toString();
    }
	
	@Override
    public String getSDKVersion() {
		return "2.0.0";
	}
	
	@Override
	public void sdkOnResume(){
		// Forwards activity lifecycle events to the Utils payment singleton.
		Utils.getInstances().onResume(this.myCtx);
	}
	
	@Override
	public void sdkOnPause(){
		Utils.getInstances().onPause(this.myCtx);
	}
	
	@Override
	public void setFloatBtnVisible(boolean visible){
		UnipayAccountPlatform.getInstance().enableFloaticon(visible);
	}
}
