/*
 * Plain static fields with client and device details for request headers; unset ones stay null or
 * 0, and nothing here synchronizes access to them.
 */
package com.jalronor.base;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端信息: the values sent as request headers. VERSION and VERSION_NUM are filled by
 * utils.GetManifest.GetVersion().
 */
public class ClientInfo {
	public static String systemInfo = "Android";
	public static String MODEL;
	public static Map<String, String> headMap = new HashMap<String, String>();
	public static boolean iswap;
	public static String MAC_IP;
	public static String SOURCE = "android";
	public static int VERSION_NUM;
	public static String VERSION;
	public static String DEVICE_ID;
}
