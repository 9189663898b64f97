/*
 * Keeps the static request-header map inherited from the base ClientInfo filled with device and
 * app values. The static block records the OS release and the model, then fills the map.
 * getHeadMap refreshes the values that change, the wap flag and the MAC address, before returning
 * the map. Both update methods do nothing while AppContext.getApp() is null.
 */
package com.ixvenor.agent.reader;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.jalronor.utils.Judge;
import com.jalronor.utils.NetType;
import com.ixvenor.agent.AppContext;

import java.util.HashMap;
import java.util.Map;

public class ClientInfo extends com.jalronor.base.ClientInfo {

	static {
		String sdkRelease = Build.VERSION.RELEASE;
		// Appends, so the release follows whatever systemInfo already held.
		systemInfo = systemInfo + sdkRelease;
		MODEL = Build.MODEL;
		updateClientInfo();
	}

	public static Map<String, String> getHeadMap() {
		updateClientInfo();
		// The same shared map is returned on each call, not a copy.
		return headMap;
	}

	/**
	 * 更新变化的请求头信息
	 */
	public static void updateClientInfo() {
		if (AppContext.getApp() != null) {
			iswap = new NetType(AppContext.getApp()).isWap();
			if (AppContext.getApp().getMainActivity() != null) {
				WifiManager wifi = (WifiManager) AppContext.getApp()
						.getMainActivity().getSystemService(Context.WIFI_SERVICE);
				MAC_IP = wifi.getConnectionInfo().getMacAddress();
			}
			// Builds the map on first use; init fills it and then calls back into this method.
			if (!Judge.MapNotNull(headMap)) {
				init();
			}
			headMap.put("macIp", MAC_IP);
		}
	}

	/**
	 * 初始化请求头信息
	 */
	public static void init() {
		if (AppContext.getApp() != null) {
			headMap = new HashMap<>();
			// 百度推送的ids
			if (AppContext.getApp().getMyPreferrece() != null) {
				headMap.put("baiduUserId", AppContext.getApp().getMyPreferrece().baiduUserId().get());
				headMap.put("baiduChannelId", AppContext.getApp().getMyPreferrece().baiduChannelId().get());
				headMap.put("baiduAppId", AppContext.getApp().getMyPreferrece().baiduAppId().get());
			}
			headMap.put("systemInfo", systemInfo);
			headMap.put("systemType", "3");
			headMap.put("source", SOURCE);
			headMap.put("versionNum", VERSION_NUM + "");
			headMap.put("version", VERSION);
			headMap.put("deviceInfo", MODEL);
			if (!Judge.StringNotNull(DEVICE_ID)) {
				// When DEVICE_ID fails the StringNotNull check, a fallback value is used, so init
				// always puts a deviceId entry.
				DEVICE_ID = "000000";
			}
			headMap.put("deviceId", DEVICE_ID);
			updateClientInfo();
		}
	}

}
