/*
 * A FrameLayout base whose subclasses set themselves up in init(), which runs once inflation
 * finishes; both constructors only pass through to FrameLayout, so nothing is built before
 * onFinishInflate.
 */
package com.jalronor.annotactions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the @EViewGroup views. The generated subclass inflates the layout in onFinishInflate
 * before calling this class's, so init() sees the bound views.
 */
public abstract class ViewGroupBase extends FrameLayout {

	public ViewGroupBase(Context context) {
		super(context);
	}

	public ViewGroupBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	protected abstract void init();
}
