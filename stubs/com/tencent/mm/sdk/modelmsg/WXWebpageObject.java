// Stand-in for the WeChat share SDK, which no registry serves under this name; it stands for the
// WeChat app that receives the share.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
