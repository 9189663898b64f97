// Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK). No sharing service is
// contacted: a platform is just its name, and sharing reports back as described in Platform.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Nothing to set up: the stand-in keeps no keys or sessions.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
