/*
 * Reads the app's own package record from the package manager. GetVersion uses the instance's
 * context and copies the version into ClientInfo's static fields, while the static getMetaValue
 * looks up one application meta-data string.
 */
package com.jalronor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jalronor.base.ClientInfo;

/**
 * 读取Manifest中的版本和meta-data
 * 
 */
public class GetManifest {

	private Context context;

	public GetManifest(Context context) {
		this.context = context;
	}

	/**
	 * Copies versionName to ClientInfo.VERSION and versionCode to ClientInfo.VERSION_NUM.
	 */
	public void GetVersion() {
		try {
			// Flags 0 is enough, since only the version fields are read.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			ClientInfo.VERSION = info.versionName;
			ClientInfo.VERSION_NUM = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure, ClientInfo keeps whatever values it held before.
			e.printStackTrace();
		}
	}

	/**
	 * The application's meta-data string for key, or null when it is not declared.
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
