// Stand-in for China Mobile's MM billing SDK, a billing service that is not rebuilt: init checks
// the app info, and no order is ever paid.
package mm.purchasesdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class Purchase {
	private static final String TAG = "Purchase";
	public static final int INIT_OK = 100;
	public static final int INIT_NO_APP_INFO = 110;
	public static final int ORDER_NOT_PAID = 401;
	private static Purchase sInstance;
	private String appId, appKey;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? INIT_NO_APP_INFO : INIT_OK);
	}

	public void order(Context context, String payCode, int count, String tradeId, boolean needInput, OnPurchaseListener listener) {
		Log.i(TAG, "order " + payCode + " x" + count + ", tradeId=" + tradeId + ": " + getReason(ORDER_NOT_PAID));
		listener.onBillingFinish(ORDER_NOT_PAID, null);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化成功";
		case INIT_NO_APP_INFO:
			return "缺少应用信息";
		case ORDER_NOT_PAID:
			return "未付费";
		default:
			return "未知错误 " + code;
		}
	}
}
