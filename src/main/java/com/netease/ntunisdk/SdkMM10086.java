/*
 * Bridges a mobile purchase library into the SdkBase plugin contract. init configures the Purchase
 * singleton and registers one inner IAPListener; checkOrder hands each order to that same listener
 * before calling Purchase.order. The listener later turns the library's result codes into
 * finishInit or checkOrderDone calls on the outer class. Calls must run in order: init must have
 * set up purchase and mListener before checkOrder. The listener keeps one current order, so a
 * second checkOrder before the first result arrives replaces the order that callbacks will update.
 */
package com.netease.ntunisdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class SdkMM10086 extends SdkBase {
	private final static String TAG = "UniSDK mm_10086";
	private Purchase purchase;
	/**
	 * One listener serves both the init callback and every order callback, holding the init
	 * listener and the most recent OrderInfo.
	 */
	private IAPListener mListener;
	
	public SdkMM10086(Context ctx)
	{
		super(ctx);
	}
	
	
	@Override
	public void init(OnFinishInitListener listener)
	{
		// Setup runs only when the channel derived from the SIM's IMSI equals "mm_10086".
		// Otherwise init reports 0 at once and leaves purchase and mListener unassigned, so
		// checkOrder fails its orders.
		String imsiChannel = getChannelByImsi();
		if(!imsiChannel.equals(getChannel()))
		{
			Log.i(TAG, "该卡非移动mm渠道，故不进行初始化！");
			listener.finishInit(0);
		}
		else
		{
			// Both values are passed to setAppInfo before purchase.init, so the app identity is in
			// place when the library starts.
			String appid       = getPropStr("APPID");
			String appkey = getPropStr("APP_KEY");

			mListener =  new IAPListener(myCtx, listener);
			purchase = Purchase.getInstance();
			purchase.setAppInfo(appid, appkey);

			try {
				// Success or failure arrives later through IAPListener.onInitFinish. If this call
				// throws, init reports 1 here.
				purchase.init(myCtx, mListener);
			} catch (Exception e) {
				listener.finishInit(1);
				e.printStackTrace();
			} 
		}
	}

	
	@Override
	public void login() 
	{
		// 此SDK无登录，直接以固定的UIN与SESSION完成登录
		setPropStr("UIN", "MM10086Uid");
		setPropStr("SESSION", "MM10086Session");
		// Login finishes at once with code 0; getLoginSession and getLoginUid then return the
		// fixed values stored here.
		setPropInt("LOGIN_STAT", 1);
		loginDone(0);
	}

	@Override
	public String getLoginSession() 
	{
		// Before login this returns the marker "not_login", while getLoginUid returns an empty
		// string in the same state.
		return hasLogin() ? getPropStr("SESSION") : "not_login";
	}

	@Override
	public String getLoginUid() 
	{
		return hasLogin() ? getPropStr("UIN") : "";
	}

	@Override
	public void logout() {}			// 无对应功能	
	@Override
	public void openManager() {}	// 无对应功能
	@Override
	public void upLoadUserInfo() {}	// 此SDK无需调用
	
	@Override
	public void checkOrder(OrderInfo order) 
	{
		// The order's per-channel product map is looked up with key "mm_10086". If the key is
		// missing or maps to an empty string, the generic product id is used instead.
		String sdkPid = (String)order.getSdkPids().get(getChannel());
		if (TextUtils.isEmpty(sdkPid)) {
			sdkPid = order.getProductId();
		}
		
		try
		{
			Log.i(TAG, String.format("try mm_10086 order, pid=%s, sdkPid=%s, count=%d, orderId=%s",
						order.getProductId(), sdkPid, order.getCount(), order.getOrderId()));
			// The order is stored on the listener before Purchase.order is called, so the later
			// onBillingFinish or onQueryFinish callback marks this order.
			mListener.setOrderInfo(order);
			purchase.order(myCtx, sdkPid, order.getCount(), order.getOrderId(), false, mListener);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// A synchronous exception follows the same path as a failed callback: status 3, reason
			// text, then checkOrderDone. The outcome is reported once either way.
			order.setOrderStatus(3);
			order.setOrderErrReason("订购失败");
			checkOrderDone(order);
		}
	}
	
	
	@Override
	public String getChannel() 
	{
		return getChannelSts();
	}
	
	
	/**
	 * Static, so callers can get the channel name without an instance. getChannel delegates here,
	 * which is why init compares the IMSI channel against "mm_10086".
	 */
	public static String getChannelSts() 
	{
		return "mm_10086";
	}
	
	
	@Override
	public void sdkOnResume() {
		// Resume and pause are forwarded to MobileAgent with the context passed in at
		// construction.
		MobileAgent.onResume(myCtx);
	}
	
	@Override
	public void sdkOnPause() 
	{
		MobileAgent.onPause(myCtx);
	}
	
	
    class IAPListener implements OnPurchaseListener
    {
    	private OrderInfo orderInfo;
    	private Context context;
    	private OnFinishInitListener initListener;
    	
        public IAPListener(Context context, OnFinishInitListener listener) 
        {
            this.context = context;
            this.initListener = listener;
        }
        
		public void setOrderInfo(OrderInfo orderInfo) {
			this.orderInfo = orderInfo;
		}

        
        @Override
        public void onAfterApply() {}
        @Override
        public void onAfterDownload() {}
        @Override
        public void onBeforeApply() {}
        @Override
        public void onBeforeDownload() {}

        @Override
        public void onInitFinish(int code) 
        {
            Log.d(TAG, "Init finish, status code = " + code);
            String result = "初始化结果：" + Purchase.getReason(code);
            Log.d(TAG, "Init finish res = " + result);
            // Only code 100 counts as a successful init and reports 0. Any other code, for example
            // 101, reports 1.
            if (code == 100) {
                initListener.finishInit(0);
            }
            else {
            	initListener.finishInit(1);
            }
        }

        @Override
        public void onBillingFinish(int code, HashMap arg1) 
        {
            Log.d(TAG, "billing finish, status code = " + code);
            String result = "订购结果：订购成功";
            
            // Codes 102, 104 and 1001 are all treated as paid. The optional map's LeftDay,
            // OrderId, Paycode, TradeID and OrderType values are added to the message only when
            // they are non-blank. The stored order then gets status 2.
            if (code == 102 || code == 104 ||code == 1001) 
            {
                if (null != arg1) 
                {
                    String tmpStr = "";
                    tmpStr = (String) arg1.get("LeftDay");
                    if (null != tmpStr && tmpStr.trim().length() != 0) {
                        result += ",剩余时间 ： " + tmpStr;
                    }
                    tmpStr = (String) arg1.get("OrderId");
                    if (null != tmpStr && tmpStr.trim().length() != 0) {
                        result += ",OrderID ： " + tmpStr;
                    }
                    tmpStr = (String) arg1.get("Paycode");
                    if (null != tmpStr && tmpStr.trim().length() != 0) {
                        result += ",Paycode:" + tmpStr;
                    }
                    tmpStr = (String) arg1.get("TradeID");
                    if (null != tmpStr && tmpStr.trim().length() != 0) {
                        result += ",tradeID:" + tmpStr;
                    }
                    tmpStr = (String) arg1.get("OrderType");
                    if (null != tmpStr && tmpStr.trim().length() != 0) {
                        result += ",ORDERTYPE:" + tmpStr;
                    }
                }
                orderInfo.setOrderStatus(2);
                checkOrderDone(orderInfo);
            } 
            else 
            {
            	// Any other billing code marks the stored order as failed with the fixed reason
            	// text and reports it.
            	orderInfo.setOrderStatus(3);
            	orderInfo.setOrderErrReason("订购失败");
            	checkOrderDone(orderInfo);
            }
        }

        @Override
        public void onQueryFinish(int code, HashMap arg1) 
        {
            Log.d(TAG, "license finish, status code = " + code);
            String result = "查询成功,该商品已购买";
            // Only code 101 marks the stored order as paid. Every other query code fails it, in
            // the same way as the billing callback.
            if (code == 101) 
            {
                String tmpStr = "";
                tmpStr = (String) arg1.get("LeftDay");
                if (null != tmpStr && tmpStr.trim().length() != 0) {
                    result += ",剩余时间 ： " + tmpStr;
                }
                tmpStr = (String) arg1.get("OrderId");
                if (null != tmpStr && tmpStr.trim().length() != 0) {
                    result += ",OrderID ： " + tmpStr;
                }
                tmpStr = (String) arg1.get("Paycode");
                if (null != tmpStr && tmpStr.trim().length() != 0) {
                    result += ",Paycode:" + tmpStr;
                }
                
                orderInfo.setOrderStatus(2);
                checkOrderDone(orderInfo);
            } 
            else 
            {
                orderInfo.setOrderStatus(3);
            	orderInfo.setOrderErrReason("订购失败");
            	checkOrderDone(orderInfo);
            }
        }

        @Override
        public void onUnsubscribeFinish(int code) 
        {
            String result = "退订结果：" + Purchase.getReason(code);
        }

    }
}
