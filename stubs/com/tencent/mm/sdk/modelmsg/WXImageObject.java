// Stand-in for the WeChat share SDK, which no registry serves under this name; it stands for the
// WeChat app that receives the share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import org.cocos2dx.lib.SocialShareTool;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;

	public WXImageObject(Bitmap bitmap) {
		imageData = SocialShareTool.bmpToByteArray(bitmap, false);
	}
}
