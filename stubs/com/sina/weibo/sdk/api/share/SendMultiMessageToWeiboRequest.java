// Stand-in for the Weibo share SDK, which no registry serves under this name; it stands for the
// Weibo app that receives the share.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {
	public String transaction;
	public WeiboMultiMessage multiMessage;
}
