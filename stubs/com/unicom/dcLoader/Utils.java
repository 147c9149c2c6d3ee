// Stand-in for China Unicom's billing SDK, a billing service that is not rebuilt: every payment
// answers unpaid (flag 2) with a reason.
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	private static final String TAG = "Utils";
	public static final String NOT_PAID = "计费服务不可用";
	private static Utils sInstance;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int remaincount, String xmlString);
	}

	public static Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	private void notPaid(String payCode, String orderId, UnipayPayResultListener listener) {
		Log.i(TAG, "pay " + payCode + ", orderId=" + orderId + ": " + NOT_PAID);
		listener.PayResult(payCode, 2, 0, NOT_PAID);
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		notPaid(payCode, "", listener);
	}

	public void pay(Context context, String payCode, String orderId, UnipayPayResultListener listener) {
		notPaid(payCode, orderId, listener);
	}

	public void payOnline(Context context, String payCode, String monthType, String orderId, UnipayPayResultListener listener) {
		notPaid(payCode, orderId, listener);
	}

	public void payOnlineWithWostre(Context context, String payCode, String monthType, String orderId, UnipayPayResultListener listener) {
		notPaid(payCode, orderId, listener);
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}
}
