// Stand-in for the Weibo share SDK, which no registry serves under this name; it stands for the
// Weibo app that receives the share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import org.cocos2dx.lib.SocialShareTool;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public String actionUrl;
	public byte[] thumbData;

	public void setThumbImage(Bitmap bitmap) {
		thumbData = SocialShareTool.bmpToByteArray(bitmap, false);
	}
}
