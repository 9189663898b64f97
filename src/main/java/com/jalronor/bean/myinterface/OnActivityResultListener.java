package com.jalronor.bean.myinterface;

import android.content.Intent;

/**
 * For views that take an activity result forwarded by their host.
 */
public interface OnActivityResultListener {
	/**
	 * @return true when the result was handled
	 */
	boolean onActivityResult_2(int requestCode, int resultCode, Intent data);
}
