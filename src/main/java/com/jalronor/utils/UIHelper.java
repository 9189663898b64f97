/*
 * Shows short toasts and one shared loading dialog. showDialog always dismisses the tracked dialog
 * before storing a new one in the static field, and dismissDialog clears that field.
 */
package com.jalronor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvenor.agent.R;

/**
 * 提示框与加载框
 * 
 */
public class UIHelper {

	/**
	 * The one loading dialog of the app. Showing a new one first dismisses the current one.
	 */
	private static Dialog mDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showDialog(Context context) {
		// Uses the default loading message.
		showDialog(context, "加载中...");
	}

	public static void showDialog(Context context, String msg) {
		dismissDialog();
		// A finishing activity has no window left to show the dialog in.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		// Styled with CustomProgressDialog and laid out from dialog_loading, whose loading_txt
		// view shows msg.
		mDialog = new Dialog(context, R.style.CustomProgressDialog);
		mDialog.setContentView(R.layout.dialog_loading);
		((TextView) mDialog.findViewById(R.id.loading_txt)).setText(msg);
		// A touch outside does not close it.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/**
	 * Safe when nothing is shown. Dismissing after the activity's window is gone throws, which is
	 * only logged.
	 */
	public static void dismissDialog() {
		if (mDialog != null) {
			try {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The field is cleared even when dismiss threw, so a dead dialog is not kept.
			mDialog = null;
		}
	}
}
