/*
 * Shows a list in a popup under a view, with a white rectangle background, a 1px black border and
 * 1px light grey dividers. Callers attach an adapter and a click listener through the chainable
 * setters, then call showSpinner. showSpinner sizes the popup from the anchor view's current
 * width.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * 下拉列表对话框
 * 
 */
public class SpinnerDialog extends PopupWindow {

	private final ListView listView;

	public SpinnerDialog(Context context) {
		super(context);
		GradientDrawable mBorderDrawable = new GradientDrawable();
		mBorderDrawable.setColor(Color.WHITE);
		mBorderDrawable.setShape(GradientDrawable.RECTANGLE);
		mBorderDrawable.setStroke(1, Color.BLACK);
		super.setBackgroundDrawable(mBorderDrawable);
		super.setOutsideTouchable(true);
		// Being focusable and outside-touchable lets a tap outside the popup, or the back key,
		// dismiss it.
		super.setFocusable(true);
		listView = new ListView(context);
		// The 1px padding keeps the list rows inside the 1px stroke of the border drawable.
		listView.setPadding(1, 1, 1, 1);
		listView.setDivider(new ColorDrawable(0xFFE5E5E5));
		listView.setDividerHeight(1);
		super.setContentView(listView);
	}

	public SpinnerDialog setAdapter(ListAdapter mAdapter) {
		listView.setAdapter(mAdapter);
		return this;
	}

	public SpinnerDialog setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
		listView.setOnItemClickListener(mOnItemClickListener);
		return this;
	}

	/**
	 * 显示下拉对话框
	 */
	public void showSpinner(View tv) {
		int mWidth = tv.getWidth();
		super.setWidth(mWidth);
		// The height is 80% of the anchor's width, so a 500px-wide anchor gives a popup 400px
		// tall. The anchor must already be laid out, because getWidth returns 0 before layout and
		// the popup would then have no size.
		super.setHeight((int) (mWidth * 0.8));
		super.showAsDropDown(tv, 0, 0);
	}
}
