// Stand-in for the Weibo share SDK, which no registry serves under this name; it stands for the
// Weibo app that receives the share.
// The API accepts a request once registerApp has run, and logs what it was sent.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.util.Log;

public class WeiboShareSDK {
	public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
		return new IWeiboShareAPI() {
			private boolean registered;

			public boolean registerApp() {
				registered = true;
				return true;
			}

			public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
				Log.i("WeiboShareSDK", appKey + " sendRequest " + request.transaction + " text=" + request.multiMessage.textObject.text
						+ " url=" + request.multiMessage.mediaObject.actionUrl + ", accepted=" + registered);
				return registered;
			}
		};
	}
}
