// Stand-in for the WeChat share SDK, which no registry serves under this name; it stands for the
// WeChat app that receives the share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import org.cocos2dx.lib.SocialShareTool;

public class WXMediaMessage {
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumbData = SocialShareTool.bmpToByteArray(bitmap, false);
	}
}
