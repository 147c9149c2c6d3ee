/*
 * Builds AppActivity with setup so onCreate has initialised the three share helpers, writes a
 * 400x300 PNG into the cache directory, then drives five share calls through one loop. Each must
 * return 0 for the real image with width 100, 1 for a path with no file, and 2 for the real image
 * with width 200.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	/**
	 * Gives the five share methods, whose signatures differ, one shape taking the image path and
	 * thumbnail width.
	 */
	interface Share {
		int send(String imgFileName, int imageWidth);
	}

	@Test
	public void eachShareSendsAnImageAndRefusesAMissingFileOrAnOversizedThumbnail() throws Exception {
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		File image = new File(activity.getCacheDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String missing = new File(activity.getCacheDir(), "missing.png").getPath();
		Share[] shares = {
			(path, width) -> Cocos2dxWeibo.shareToWeibo(path, "text", "http://example.com", width),
			(path, width) -> Cocos2dxWeixin.shareImgToWeixin(path, 0, width),
			(path, width) -> Cocos2dxWeixin.shareWebpageToWeixin(path, "text", "http://example.com", 1, width),
			(path, width) -> Cocos2dxYixin.shareWebpageToYixin(path, "text", "http://example.com", 1, width),
			(path, width) -> Cocos2dxYixin.shareImgToYixin(path, 0, width),
		};
		for (Share share : shares) {
			assertEquals(0, share.send(image.getPath(), 100));
			assertEquals(1, share.send(missing, 100));
			assertEquals(2, share.send(image.getPath(), 200));
		}
	}
}
