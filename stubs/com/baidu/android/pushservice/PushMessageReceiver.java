// Stand-in for the Baidu push SDK's PushMessageReceiver (com.baidu.android.pushservice), the
// BroadcastReceiver an app extends to get the push service's callbacks. The SDK's service sends
// the app's package broadcasts: action RECEIVE with the result of a method (bind gives the app,
// user and channel ids), action MESSAGE with a pass-through message; onReceive hands them to
// onBind and onMessage. No push service exists here: a run plays it with bind(..) and
// message(..), which send those broadcasts.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
		} else if (ACTION_RECEIVE.equals(intent.getAction()) && "method_bind".equals(intent.getStringExtra("method"))) {
			onBind(context, intent.getIntExtra("error_msg", 0), intent.getStringExtra("appid"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		}
	}

	/** The push service bound the app: it sends the ids it gave the app to the app's package. */
	public static void bind(Context context, String appId, String userId, String channelId) {
		context.sendBroadcast(new Intent(ACTION_RECEIVE).setPackage(context.getPackageName())
				.putExtra("method", "method_bind").putExtra("error_msg", 0).putExtra("appid", appId)
				.putExtra("user_id", userId).putExtra("channel_id", channelId));
	}

	/** The push service delivers a pass-through message to the app's package. */
	public static void message(Context context, String message) {
		context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
				.putExtra("message_string", message));
	}
}
