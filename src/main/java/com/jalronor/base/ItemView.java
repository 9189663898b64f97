/*
 * LinearLayout base for reusable item views: each constructor inflates the layout into the view
 * itself and calls init(), and update() takes new data to show. Activity results reach such a view
 * only through onActivityResult_, which its host has to call.
 */
package com.jalronor.base;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalronor.bean.myinterface.OnActivityResultListener;

/**
 * A view that inflates getViewId() into itself and then calls init().
 */
public abstract class ItemView extends LinearLayout {

	public ItemView(Context context) {
		super(context);
		initView();
	}

	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// Runs from the constructor, so init() executes before the subclass's own field
		// initialisers have set their fields.
		LayoutInflater.from(getContext()).inflate(getViewId(), this);
		init();
	}

	public abstract int getViewId();

	public abstract void init();

	public abstract void update(Object result);

	/**
	 * Hands the result to onActivityResult_2 when this view is an OnActivityResultListener.
	 */
	public boolean onActivityResult_(int requestCode, int resultCode, Intent data) {
		if (this instanceof OnActivityResultListener)
			return ((OnActivityResultListener) this).onActivityResult_2(requestCode, resultCode, data);
		return false;
	}
}
