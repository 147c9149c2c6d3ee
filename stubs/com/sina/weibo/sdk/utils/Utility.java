// Stand-in for the Weibo share SDK, which no registry serves under this name; it stands for the
// Weibo app that receives the share.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}
}
