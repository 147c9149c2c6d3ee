// Stand-in for the Weibo share SDK, which no registry serves under this name; it stands for the
// Weibo app that receives the share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import org.cocos2dx.lib.SocialShareTool;

public class ImageObject {
	public byte[] imageData;

	public void setImageObject(Bitmap bitmap) {
		imageData = SocialShareTool.bmpToByteArray(bitmap, false);
	}
}
