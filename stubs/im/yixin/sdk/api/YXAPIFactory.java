// Stand-in for the Yixin share SDK, which no registry serves; it stands for the Yixin app that
// receives the share.
// The API accepts a request once registerApp has run, and logs what it was sent.
package im.yixin.sdk.api;

import android.content.Context;
import android.util.Log;

public class YXAPIFactory {
	public static IYXAPI createYXAPI(Context context, final String appId) {
		return new IYXAPI() {
			private boolean registered;

			public boolean registerApp() {
				registered = true;
				return true;
			}

			public boolean sendRequest(SendMessageToYX.Req req) {
				Log.i("YXAPIFactory", appId + " sendRequest " + req.transaction + " scene=" + req.scene
						+ " description=" + req.message.description + ", accepted=" + registered);
				return registered;
			}
		};
	}
}
