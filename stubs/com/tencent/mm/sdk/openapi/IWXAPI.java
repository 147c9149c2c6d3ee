// Stand-in for the WeChat share SDK, which no registry serves under this name; it stands for the
// WeChat app that receives the share.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
	boolean registerApp(String appId);
	boolean sendReq(SendMessageToWX.Req req);
}
