// Stand-in for the Baidu push SDK's entry point (com.baidu.android.pushservice.PushManager). No
// push service exists here, so starting work registers nothing; a run delivers the service's
// bind result and messages to the app's receiver through PushMessageReceiver.bind/message.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
