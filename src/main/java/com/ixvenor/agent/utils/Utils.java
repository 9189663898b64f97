/*
 * Static helpers with no shared state; each method stands alone.
 */
package com.ixvenor.agent.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * App helpers: service check, version name, SMS code, list height and masking of numbers. The
 * library class com.jalronor.utils.Utils is a different class with other members.
 */
public class Utils {

	/**
	 * Whether a service with this fully qualified class name is running.
	 */
	public static boolean isAppointedServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A simple name never matches; the name must be fully qualified, as Class.getName returns
		// it.
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * versionName of this package, or "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Compares two version names part by part, so "1.10" is newer than "1.9": parts of digits as
	 * numbers, other parts as text, a missing part as "0".
	 */
	public static int compareVersion(String a, String b) {
		// Null arguments throw. "1.0" and "1" compare equal because the missing part counts as
		// "0", and "1.2" against "1.2.1" gives a negative result.
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < x.length || i < y.length; i++) {
			String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
			// Up to 18 digits always fit in a long, so parseLong cannot overflow. Longer or mixed
			// parts such as "2a" fall back to text order.
			int c = p.matches("\\d{1,18}") && q.matches("\\d{1,18}") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * The first run of 4 to 6 digits in an SMS text, e.g. "验证码123456，..." gives "123456"; "" when
	 * there is none.
	 */
	public static String getDynamicPasss(String smsBody) {
		// The + "" turns null into "null", which holds no digits, so null gives "". The
		// lookarounds reject runs inside longer numbers: "1234567" gives "", and "tel 1234567 code
		// 5678" gives "5678".
		Matcher m = Pattern.compile("(?<![0-9])[0-9]{4,6}(?![0-9])").matcher(smsBody + "");
		return m.find() ? m.group() : "";
	}

	/**
	 * Measures every row and returns the list's full height in px. The list's own layout params,
	 * when it has them, get that height too.
	 */
	public static int setListViewHeightBasedOnChildren(ListView listView) {
		// The adapter must be set. Every row is built fresh with a null convertView, so all rows
		// are inflated on each call.
		ListAdapter adapter = listView.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// Both specs 0 mean UNSPECIFIED, so rows take their natural height without a width
			// limit.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// n rows have n - 1 dividers: three rows of 100 px with 2 px dividers give 304.
		height += listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params != null) {
			params.height = height;
			listView.setLayoutParams(params);
		}
		return height;
	}

	/**
	 * Replaces the characters from start (inclusive) to end (exclusive) with mask, one mask per
	 * character: ("13812345678", 3, 7, "*") gives "138****5678". A shorter text is returned as is.
	 */
	public static String getHideStr(String s, int start, int end, String mask) {
		if (s == null || s.length() < end) {
			return s;
		}
		// Needs 0 <= start <= end. Each masked character gets the whole mask: ("abcdef", 1, 3,
		// "**") gives "a****def".
		StringBuilder sb = new StringBuilder(s.substring(0, start));
		for (int i = start; i < end; i++) {
			sb.append(mask);
		}
		return sb.append(s.substring(end)).toString();
	}

	/**
	 * Masks an ID card or bank card number, keeping the first and last 4 characters. A text of 8
	 * characters or fewer is returned as is.
	 */
	public static String replaceSubString(String s) {
		if (s == null || s.length() <= 8) {
			return s;
		}
		// "123456789012" becomes "1234****9012", while a 9-character text gets a single mask.
		return getHideStr(s, 4, s.length() - 4, "*");
	}
}
