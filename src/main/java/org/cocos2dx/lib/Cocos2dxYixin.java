/*
 * Shares either a local image or a web link through the Yixin SDK, each with a thumbnail made from
 * the image file, and returns an integer code. init records the activity once and must run before
 * either share. initYixin then builds and registers the API handle on the first share, and both
 * methods reuse it. The codes are 0 when sendRequest succeeds, 1 when the file is missing, 2 when
 * the thumbnail is over 32768 raw bytes, 3 when sendRequest returns false and 4 when init has not
 * run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.File;

public class Cocos2dxYixin {
	private static IYXAPI mYixinAPI = null;
	private static Activity mActivity = null;
	private static boolean mInited = false;
	public static void init(Activity activity) {
		if(mInited) {
			return;
		}
		mActivity = activity;
		mInited = true;
	}
	
	private static void initYixin() {
		if(mYixinAPI == null) {
			mYixinAPI = YXAPIFactory.createYXAPI(mActivity, "YOUR_YIXIN_APP_ID");
			mYixinAPI.registerApp();
		}
	}
	
	/**
	 * shareMode 1 sets scene 1 and any other value sets scene 0, and the scene values are plain
	 * integers here.
	 */
	public static int shareWebpageToYixin(String imgFileName, String description, String link, int shareMode, int imageWidth) {
		if(mInited) {
			initYixin();
			
			File file = new File(imgFileName);
			if(file.exists()) {
				YXWebPageMessageData webpage = new YXWebPageMessageData();
				webpage.webPageUrl = link;
				
				YXMessage msg = new YXMessage(webpage);
				msg.description = description;
	    		
				Bitmap bmp = BitmapFactory.decodeFile(imgFileName);
	    		// This is the same width-scaled thumbnail as the other share classes: height =
	    		// source height * imageWidth / source width, rounded down, so 1000x500 at width
	    		// 120 gives 60.
	    		int thumbBmpHeight = bmp.getHeight() * imageWidth / bmp.getWidth();
		 		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, imageWidth, thumbBmpHeight, true);
		 		
		 		// Returns 2 before any request is built, so nothing is sent when the thumbnail is
		 		// too large.
		 		if(thumbBmp.getRowBytes() * thumbBmp.getHeight() > 1024 * 32) {
	 	    		return 2;
	 		    }else {
	 		    	bmp.recycle();
	 		    	msg.thumbData = SocialShareTool.bmpToByteArray(thumbBmp, true);
				    
				    SendMessageToYX.Req req = new SendMessageToYX.Req();
				    if(shareMode == 1) {
				    	// 支持发送到好友关注
				    	req.scene = 1;
					}else {
						// 只支持发送到好友
						req.scene = 0;
					}
				    req.transaction = String.valueOf(System.currentTimeMillis());
				    req.message = msg;
				    if(mYixinAPI != null) {
				    	boolean sendResult = mYixinAPI.sendRequest(req);
					    
					    if(sendResult) {
					    	return 0;
					    }else {
					    	return 3;
					    }
				    }
	 		    }
			}else {
				return 1;
			}
		}
		
		return 4;
	}

	public static int shareImgToYixin(String imgFileName, int shareMode, int imageWidth) {
		int result = 0;
		if(mInited) {
			initYixin();
			File file = new File(imgFileName);
    		if(file.exists()) {
    			YXImageMessageData imgObj = new YXImageMessageData();
    			// The image goes by path, not as pixels, and only the thumbnail is encoded into
    			// thumbData.
    			imgObj.imagePath = imgFileName;
    			
    			YXMessage msg = new YXMessage();
    			msg.messageData = imgObj;
    			
    			Bitmap bmp = BitmapFactory.decodeFile(imgFileName);
	    		int thumbBmpHeight = bmp.getHeight() * imageWidth / bmp.getWidth();
		 		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, imageWidth, thumbBmpHeight, true);
		 		
		 		if(thumbBmp.getRowBytes() * thumbBmp.getHeight() > 1024 * 32) {
	 	    		result = 2;
	 		    }else {    			
			    	bmp.recycle();
			    	msg.thumbData = SocialShareTool.bmpToByteArray(thumbBmp, true);
			    	// 创建Req
					SendMessageToYX.Req req = new SendMessageToYX.Req();
					// A millisecond timestamp serves as the transaction id.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					if(shareMode == 1) {
				    	// 支持发送到好友关注
						req.scene = 1;
					}else {
						// 只支持发送到好友
						req.scene = 0;
					}
					
					boolean sendResult = mYixinAPI.sendRequest(req);
					if(sendResult) {
						result = 0;
					}else {
						result = 3;
					}
	 		    }
    		}else {
    			result = 1;
    		}
		}else {
			result = 4;
		}
		
		return result;
	}
}
