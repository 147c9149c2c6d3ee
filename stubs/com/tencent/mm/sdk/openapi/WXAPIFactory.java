// Stand-in for the WeChat share SDK, which no registry serves under this name; it stands for the
// WeChat app that receives the share.
// The API accepts a request once registerApp has run, and logs what it was sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredAppId;

			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPIFactory", registeredAppId + " sendReq " + req.transaction + " scene=" + req.scene
						+ " title=" + req.message.title + " description=" + req.message.description);
				return registeredAppId != null;
			}
		};
	}
}
