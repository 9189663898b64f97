/*
 * Receives Baidu push callbacks. onBind stores the binding ids in the app preferences, and
 * onMessage turns a JSON message into a PushCustomer and routes it.
 */
package com.ixvenor.agent.receiver;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.google.gson.Gson;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.activity.StartActivity_;
import com.ixvenor.agent.bean.PushCustomer;

/**
 * Baidu push callbacks. Bind keeps the push ids, which ClientInfo sends as headers. A pushed
 * order (a message with a call key) goes to the orders dialog when it is open, where one without
 * time left cancels its order; a ringing one otherwise opens the app at StartActivity, which
 * carries the customer through login to the orders dialog.
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		// Each bind replaces the stored ids.
		AppContext.getApp().getMyPreferrece().baiduUserId().put(userId);
		AppContext.getApp().getMyPreferrece().baiduChannelId().put(channelId);
		AppContext.getApp().getMyPreferrece().baiduAppId().put(appid);
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		PushCustomer customer = new Gson().fromJson(message, PushCustomer.class);
		// A message that parses to null, or one without a key, is ignored.
		if (customer == null || customer.key == null) {
			return;
		}
		// While the dialog is open, every keyed message goes to it whatever time holds. Otherwise
		// a message with time 0 or less is dropped.
		if (AppContext.getApp().getShowOrdersDialog() != null) {
			AppContext.getApp().getShowOrdersDialog().add(customer);
		} else if (customer.time > 0) {
			Intent in = new Intent(context, StartActivity_.class);
			// A receiver's context is not an Activity, so the new-task flag is needed to start
			// one.
			in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			in.putExtra("isFromPush", true);
			in.putExtra("customer", customer);
			context.startActivity(in);
		}
	}
}
