/*
 * Acts exactly as ViewPager. The nested OnPageChangeListener adds nothing, so any implementation
 * of it can go to setOnPageChangeListener.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for the message tabs; its listener type is the ViewPager one under this name.
 */
public class LazyViewPager extends ViewPager {

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}
}
