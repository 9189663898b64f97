/*
 * A vertical, centred placeholder inflated from view_empty. After construction, only its image can
 * be changed, through setEmptyImageSource.
 */
package com.jalronor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvenor.agent.R;

/**
 * 列表无数据时的提示（view_empty：图片empty_img和文字emptyText）
 * 
 */
public class EmptyView extends LinearLayout {

	private ImageView mImage;

	public EmptyView(Context context) {
		super(context);
		setUp();
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this);
		// Looked up once here. setEmptyImageSource depends on it, so view_empty must contain
		// empty_img.
		mImage = (ImageView) findViewById(R.id.empty_img);
	}

	public void setEmptyImageSource(int resId) {
		mImage.setImageResource(resId);
	}
}
