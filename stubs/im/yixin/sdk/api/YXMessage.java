// Stand-in for the Yixin share SDK, which no registry serves; it stands for the Yixin app that
// receives the share.
package im.yixin.sdk.api;

public class YXMessage {
	public interface YXMessageData {
	}

	public YXMessageData messageData;
	public String description;
	public byte[] thumbData;

	public YXMessage() {
	}

	public YXMessage(YXMessageData messageData) {
		this.messageData = messageData;
	}
}
