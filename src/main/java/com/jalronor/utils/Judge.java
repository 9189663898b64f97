/*
 * Checks strings, lists and maps for null or empty. Each one returns false for null.
 */
package com.jalronor.utils;

import java.util.List;
import java.util.Map;

/**
 * 空值判断
 * 
 */
public class Judge {

	/**
	 * True only when every argument is non-null and not blank after trim. The text "null" counts
	 * as a value.
	 */
	public static boolean StringNotNull(String... s) {
		// Called with no arguments, the loop does not run and the result is true.
		for (String item : s) {
			if (item == null || item.trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean ListNotNull(List<?> list) {
		return list != null && !list.isEmpty();
	}

	public static boolean MapNotNull(Map<?, ?> map) {
		return map != null && !map.isEmpty();
	}
}
