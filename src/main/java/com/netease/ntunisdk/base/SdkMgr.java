package com.netease.ntunisdk.base;

import android.content.Context;

/**
 * Holds the one channel SDK. The app's string g_class_name lists the SDK classes, comma-separated;
 * init creates the one whose channel is the SIM's, else the first listed.
 */
public class SdkMgr {
	private static SdkBase sInst;

	public static void init(Context ctx) {
		String channel = SdkBase.channelByImsi(ctx);
		String classNames = ctx.getString(ctx.getResources().getIdentifier("g_class_name", "string", ctx.getPackageName()));
		String[] names = classNames.split(",");
		try {
			Class<?> chosen = Class.forName(names[0].trim());
			for (String name : names) {
				Class<?> sdkClass = Class.forName(name.trim());
				if (channel.equals(sdkClass.getMethod("getChannelSts").invoke(null))) {
					chosen = sdkClass;
					break;
				}
			}
			sInst = (SdkBase) chosen.getConstructor(Context.class).newInstance(ctx);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create an SDK of " + classNames, e);
		}
	}

	public static SdkBase getInst() {
		return sInst;
	}

	public static void destroyInst() {
		sInst = null;
	}
}
