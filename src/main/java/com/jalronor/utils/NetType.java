/*
 * Tells whether the current connection goes through a WAP access point, judging by the active
 * network's type and extra info.
 */
package com.jalronor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络类型
 * 
 */
public class NetType {

	private Context context;

	public NetType(Context context) {
		this.context = context;
	}

	/**
	 * True when the active connection is mobile data through a WAP APN (cmwap, uniwap, 3gwap,
	 * ctwap). The APN name is the network's extra info.
	 */
	public boolean isWap() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, a type other than mobile, or no APN name all count as not WAP.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getExtraInfo() == null) {
			return false;
		}
		// Any APN name that contains wap matches, in any letter case.
		return info.getExtraInfo().toLowerCase().contains("wap");
	}
}
