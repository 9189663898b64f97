// Stand-in for the Baidu push SDK's entry point (com.baidu.android.pushservice.PushManager). No
// push service exists here and the app has no receiver for push callbacks, so starting work
// registers nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
