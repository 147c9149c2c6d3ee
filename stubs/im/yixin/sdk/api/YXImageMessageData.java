// Stand-in for the Yixin share SDK, which no registry serves; it stands for the Yixin app that
// receives the share.
package im.yixin.sdk.api;

public class YXImageMessageData implements YXMessage.YXMessageData {
	public String imagePath;
}
