/*
 * Activity base that sets its layout and runs the subclass set-up hooks in onCreate, and offers
 * helpers the screens share: default preferences, short toasts, one reusable progress dialog and
 * fragment replacement. An exception from IntialComponent stops IntialListener from running and is
 * only printed, so the activity still opens.
 */
package com.jalronor.base;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity基类
 * onCreate sets the layout from getViewId(), then runs superInit(), IntialComponent() and
 * IntialListener() in that order. setContentView(int) is what fires the view binding of the
 * AndroidAnnotations subclasses.
 */
public abstract class ActivityBase extends FragmentActivity {

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getViewId());
		superInit();
		try {
			IntialComponent(savedInstanceState);
			IntialListener(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract int getViewId();

	/**
	 * Runs after the layout is set and before IntialComponent.
	 */
	protected void superInit() {
	}

	public abstract void IntialComponent(Bundle savedInstanceState) throws Exception;

	public abstract void IntialListener(Bundle savedInstanceState) throws Exception;

	public SharedPreferences getSharedPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showDialog() {
		showDialog("正在加载，请稍候...");
	}

	/**
	 * One progress dialog per activity; a second call while it shows only changes the message.
	 */
	public void showDialog(String msg) {
		// Created lazily and kept, so showDialog and dismissDialog always act on the same dialog;
		// the back key can still cancel it, and only touches outside are ignored.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public void replace(int containerId, Fragment fragment) {
		// commitAllowingStateLoss lets this run after onSaveInstanceState without an exception, at
		// the cost of the change being lost if the activity state is later restored.
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
	}
}
