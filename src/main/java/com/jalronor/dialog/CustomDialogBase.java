/*
 * Code-built dialog skeleton: the constructor creates a vertical root holding a title row, a
 * content frame and a hidden button row, so setTitle, setItems, setSingleEdit and addButton can
 * all be called before the dialog is shown. The content frame holds one view at a time, since each
 * content setter clears it first. Styling happens in onStyleInitialize, which a subclass may
 * override; it sees only the buttons added before the first show.
 */
package com.jalronor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog built in code from three panels: title (a TextView android.R.id.title), content and
 * a row of TextView buttons. All views exist after the constructor; onStyleInitialize() styles
 * them once, when the dialog is first shown.
 */
public class CustomDialogBase extends Dialog {

	protected ViewGroup mRootView;
	protected ViewGroup mTitlePanel;
	protected ViewGroup mContentPanel;
	protected ViewGroup mBottomPanel;

	private TextView mTitleView;
	private EditText mEditText;
	private ListView mListView;

	public CustomDialogBase(Context context) {
		super(context);
		// requestWindowFeature has to come before setContentView, which is called below; removing
		// the platform title leaves the custom title panel as the only one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		mRootView = root;

		LinearLayout title = new LinearLayout(context);
		title.setOrientation(LinearLayout.HORIZONTAL);
		title.setGravity(Gravity.CENTER_VERTICAL);
		mTitleView = new TextView(context);
		mTitleView.setId(android.R.id.title);
		// Width 0 with weight 1 makes the title take all the space left after a close image added
		// later by setCloseImage.
		title.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mTitlePanel = title;

		mContentPanel = new FrameLayout(context);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		// Hidden until addButton adds the first button, so a dialog without buttons shows no empty
		// row.
		bottom.setVisibility(View.GONE);
		mBottomPanel = bottom;

		root.addView(mTitlePanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(mContentPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(mBottomPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(mRootView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onStyleInitialize();
	}

	/**
	 * 默认样式: white panels, 1px gaps between the buttons, full-width window.
	 */
	protected void onStyleInitialize() {
		// A transparent window background removes the platform frame so only the white root shows;
		// MATCH_PARENT width makes the window span the screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int dip10 = getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		mRootView.setBackgroundColor(Color.WHITE);
		mTitlePanel.setPadding(dip10, dip10, dip10, dip10);
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mContentPanel.setBackgroundColor(Color.WHITE);
		mContentPanel.setPadding(dip10, dip10, dip10, dip10);
		// Only buttons present at the first show are styled here; a button added later keeps just
		// the centre gravity set in addButton.
		for (int i = 0; i < mBottomPanel.getChildCount(); i++) {
			TextView btn = (TextView) mBottomPanel.getChildAt(i);
			btn.setGravity(Gravity.CENTER);
			btn.setPadding(dip10, dip10, dip10, dip10);
			// Every button but the first gets a 1px left margin, so n buttons leave n-1 gaps; e.g.
			// three buttons share the row width minus 2px.
			if (i > 0)
				((LinearLayout.LayoutParams) btn.getLayoutParams()).leftMargin = 1;
		}
	}

	public int getDimensionSize(int unit, float value) {
		// applyDimension converts to pixels with the current display metrics and Math.round gives
		// the nearest whole pixel, e.g. 10dip at density 1.5 gives 15.
		return Math.round(TypedValue.applyDimension(unit, value, getContext().getResources().getDisplayMetrics()));
	}

	public int getDevicesWidthPixels() {
		return getContext().getResources().getDisplayMetrics().widthPixels;
	}

	public TextView getTitleView() {
		return mTitleView;
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitleView.setText(title);
	}

	/**
	 * Replaces the content with one EditText showing hint.
	 */
	public void setSingleEdit(String hint) {
		// Each call makes a new EditText, so getEditText returns only the latest one and an
		// earlier one with its text is removed from the panel.
		mEditText = new EditText(getContext());
		mEditText.setHint(hint);
		mContentPanel.removeAllViews();
		mContentPanel.addView(mEditText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public EditText getEditText() {
		return mEditText;
	}

	/**
	 * An image at the end of the title bar that closes the dialog.
	 */
	public void setCloseImage(int resId) {
		ImageView close = new ImageView(getContext());
		close.setImageResource(resId);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTitlePanel.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Replaces the content with a single-choice list of items. The adapter holds the items
	 * themselves, so getItemAtPosition returns the objects passed here.
	 */
	public void setItems(CharSequence[] items, AdapterView.OnItemClickListener l) {
		mListView = new ListView(getContext());
		// Single choice mode lets the list keep the tapped row checked in the radio-button row
		// layout.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_single_choice, items));
		mListView.setOnItemClickListener(l);
		mContentPanel.removeAllViews();
		mContentPanel.addView(mListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public ListView getListView() {
		return mListView;
	}

	public View addButton(String text, View.OnClickListener l) {
		return addButton(View.NO_ID, text, l);
	}

	/**
	 * Adds a button to the bottom row. A null listener makes the button dismiss the dialog.
	 */
	public View addButton(int id, String text, final View.OnClickListener l) {
		TextView btn = new TextView(getContext());
		btn.setId(id);
		btn.setText(text);
		btn.setGravity(Gravity.CENTER);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is checked at click time, and a non-null listener is not followed
				// by dismiss, so it must close the dialog itself when needed.
				if (l == null)
					dismiss();
				else
					l.onClick(v);
			}
		});
		// Zero width with equal weights shares the row equally among all buttons.
		mBottomPanel.addView(btn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mBottomPanel.setVisibility(View.VISIBLE);
		return btn;
	}
}
