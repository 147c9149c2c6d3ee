/*
 * Shares an image file plus text and a link through the Weibo share SDK and reports the outcome as
 * an integer code. init must run first and stores the activity only once. The SDK handle is
 * created lazily on the first share and reused after that. The codes are 0 when the request is
 * sent, 1 when the file is missing, 2 when the thumbnail is too large and 4 when init has not run.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;

import java.io.File;

public class Cocos2dxWeibo {
    private static IWeiboShareAPI mWeiboAPI = null;
    private static Activity mActivity = null;
    private static boolean mInited = false;
    public static void init(Activity activity) {
    	// Later calls are ignored, so the first activity passed stays in use.
    	if(mInited) {
    		return;
    	}
    	
    	mActivity = activity;
    	mInited = true;
    }
    
    private static void initWeibo() {
    	// The handle is created and registered only once, and every share after the first reuses
    	// it.
    	if(mWeiboAPI == null) {
    		mWeiboAPI = WeiboShareSDK.createWeiboAPI(mActivity, "YOUR_WEIBO_APP_KEY");
    		mWeiboAPI.registerApp();
    	}
    }
    
    public static int shareToWeibo(String imgFileName, String description, String link, int imageWidth) {
    	int result = 0;
    	if(mInited) {
    		initWeibo();
    		
    		File file = new File(imgFileName);
    		if(file.exists()) {
    			WeiboMultiMessage multiMessage = new WeiboMultiMessage();
    			
    			WebpageObject mediaObject = new WebpageObject();
    			mediaObject.identify = Utility.generateGUID();
        		mediaObject.title = "";
        		mediaObject.description = "";
        		mediaObject.actionUrl = link;
        		
        		TextObject textObject = new TextObject();
    			textObject.text = description;
    			
    			Bitmap bmp = BitmapFactory.decodeFile(imgFileName);
    	    	// Keeps the aspect ratio at the requested width, and multiplying before dividing
    	    	// keeps precision; for example, 640x480 at width 100 gives height 480*100/640 =
    	    	// 75, with any fraction rounded down.
    	    	int thumbBmpHeight = bmp.getHeight() * imageWidth / bmp.getWidth();
	 		    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, imageWidth, thumbBmpHeight, true);
	 		    
	 		    // Caps the raw thumbnail pixels at 32768 bytes; at 4 bytes per pixel the 100x75
	 		    // example takes 400*75 = 30000 bytes and passes.
	 		    if(thumbBmp.getRowBytes() * thumbBmp.getHeight() > 1024 * 32) {
	 	    		result = 2;
	 		    }else {    			
	 		    	ImageObject imageObject = new ImageObject();
	 		    	imageObject.setImageObject(bmp);
	 		    	
	 		    	mediaObject.setThumbImage(thumbBmp);
	 		    	multiMessage.textObject = textObject;
	 		    	multiMessage.mediaObject = mediaObject;
	 		    	multiMessage.imageObject = imageObject;
	 		    	
	 		    	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
	 		    	request.transaction = String.valueOf(System.currentTimeMillis());
	 		    	request.multiMessage = multiMessage;
	 		    	mWeiboAPI.sendRequest(request);
	 		    	result = 0;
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
