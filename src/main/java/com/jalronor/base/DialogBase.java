/*
 * Dialog base mirroring ActivityBase: the layout comes from getViewId() and the two set-up hooks
 * run in order on creation; an exception in IntialComponent skips IntialListener and is only
 * printed.
 */
package com.jalronor.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog基类. The layout and set-up run in onCreate, i.e. inside the first show().
 */
public abstract class DialogBase extends Dialog {

	public DialogBase(Context context) {
		super(context);
	}

	public DialogBase(Context context, int theme) {
		super(context, theme);
	}

	public DialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views from the layout exist only from here on, so subclasses must not look them up in
		// their constructors.
		setContentView(getViewId());
		try {
			IntialComponent(savedInstanceState);
			IntialListener(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract int getViewId();

	protected abstract void IntialComponent(Bundle savedInstanceState) throws Exception;

	protected abstract void IntialListener(Bundle savedInstanceState) throws Exception;
}
