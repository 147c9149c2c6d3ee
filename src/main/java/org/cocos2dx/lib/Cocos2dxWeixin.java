/*
 * Shares either a plain image or a web link with an image thumbnail through the WeChat SDK and
 * returns an integer code. init stores the activity once and must come before any share. The API
 * handle is created and registered lazily on first use, and both share methods then use it. The
 * codes are 0 when sendReq accepts the request, 1 when the file is missing, 2 when the thumbnail
 * is over 32768 bytes, 3 when sendReq returns false and 4 when init has not run. shareMode 1
 * targets the timeline scene, and any other value targets a single chat session.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

public class Cocos2dxWeixin {
	private static IWXAPI mWeixinAPI = null;
	private static Activity mActivity = null;
	private static boolean mInited = false;
	public static void init(Activity activity) {
		if(mInited) {
			return;
		}
		
		mActivity = activity;
		mInited = true;
	}
	
	/**
	 * Both share methods call this first, so whichever runs first creates the handle.
	 */
	private static void initWeixin() {
		if(mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID", true);
			mWeixinAPI.registerApp("YOUR_WEIXIN_APP_ID");
		}
	}
	
	public static int shareImgToWeixin(String imgFileName, int shareMode, int imageWidth) {
		int result = 0;
		if(mInited) {
			initWeixin();
			
			File file = new File(imgFileName);
    		if(file.exists()) {
    			Bitmap img = BitmapFactory.decodeFile(imgFileName);
    			WXImageObject imgObj = new WXImageObject(img);
    			
    			WXMediaMessage msg = new WXMediaMessage();
    			msg.mediaObject = imgObj;
    			
	 	    	// The height follows the source aspect ratio at the given width and is rounded
	 	    	// down by integer division.
	 	    	int thumbBmpHeight = img.getHeight() * imageWidth / img.getWidth();
		 		Bitmap thumbBmp = Bitmap.createScaledBitmap(img, imageWidth, thumbBmpHeight, true);
		 		
		 		
	 		    // The size test uses raw pixel bytes (row bytes times rows) before compression,
	 		    // not the encoded size.
	 		    if(thumbBmp.getRowBytes() * thumbBmp.getHeight() > 1024 * 32) {
	 	    		result = 2;
	 		    }else {
		 		    msg.thumbData = SocialShareTool.bmpToByteArray(thumbBmp, true);
		 		    
	    			SendMessageToWX.Req req = new SendMessageToWX.Req();
	    			// The transaction is the current time in milliseconds, so two shares in the
	    			// same millisecond get the same value.
	    			req.transaction = String.valueOf(System.currentTimeMillis());
	    			req.message = msg;
	    			if(shareMode == 1) {
	    				req.scene = SendMessageToWX.Req.WXSceneTimeline;
	    			}else {
	    				req.scene = SendMessageToWX.Req.WXSceneSession;
	    			}
	    			
	    			boolean sendResult = mWeixinAPI.sendReq(req);
	    			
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
	
	/**
	 * Unlike shareImgToWeixin, this returns from inside each branch, and the description doubles
	 * as the title only for the timeline scene.
	 */
	public static int shareWebpageToWeixin(String imgFileName, String description, String link, int shareMode, int imageWidth) {
		if(mInited) {
			initWeixin();
			
			File file = new File(imgFileName);
			if(file.exists()) {
				WXWebpageObject webpage = new WXWebpageObject();
	    		webpage.webpageUrl = link;
	    		
	    		WXMediaMessage msg = new WXMediaMessage(webpage);
	    		msg.description = description;
	    		// For a session share only the description is set.
	    		if(shareMode == 1) {
	    			msg.title = description;
	    		}
	    		
	    		Bitmap bmp = BitmapFactory.decodeFile(imgFileName);
	    		int thumbBmpHeight = bmp.getHeight() * imageWidth / bmp.getWidth();
		 		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, imageWidth, thumbBmpHeight, true);
		 		
		 		if(thumbBmp.getRowBytes() * thumbBmp.getHeight() > 1024 * 32) {
	 	    		return 2;
	 		    }else {
			 		bmp.recycle();
			 		msg.setThumbImage(thumbBmp);   
				    
				    SendMessageToWX.Req req = new SendMessageToWX.Req();
				    if(shareMode == 1) {
				    	//support timeline
				    	req.scene = SendMessageToWX.Req.WXSceneTimeline;
				    }else {
				    	//support session only
				    	req.scene = SendMessageToWX.Req.WXSceneSession;
				    }
				    req.transaction = String.valueOf(System.currentTimeMillis());
				    req.message = msg;    
				    
				    if(mWeixinAPI != null) {
				    	boolean sendResult = mWeixinAPI.sendReq(req);
				    	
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
}
