// Stand-in for the push client SDK's message, which no registry serves: a local alarm's title,
// message and ext.
package com.netease.push.utils;

public class NotifyMessage {
	public final String title;
	public final String msg;
	public final String ext;

	public NotifyMessage(String title, String msg, String ext) {
		this.title = title;
		this.msg = msg;
		this.ext = ext;
	}

	@Override
	public String toString() {
		return "title=" + title + ", msg=" + msg + ", ext=" + ext;
	}
}
