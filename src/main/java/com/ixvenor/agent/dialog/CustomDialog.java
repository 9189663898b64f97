/*
 * Restyles the base dialog: a background and 1dp padding on the root, a filled title bar rounded
 * at its top corners, and bottom buttons whose rounded corners follow the dialog's bottom corners.
 * dismiss hides the soft keyboard before closing.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalronor.dialog.CustomDialogBase;
import com.ixvenor.agent.R;

public class CustomDialog extends CustomDialogBase {
	@SuppressWarnings("unused")
	private static final String TAG = CustomDialog.class.getSimpleName();

	public CustomDialog(Context context) {
		super(context);
	}

	protected void onStyleInitialize() {
		super.onStyleInitialize();
		int tempSize = getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 1);
		mRootView.setBackgroundResource(R.drawable.add_customer_dilog_bg);
		mRootView.setPadding(tempSize, tempSize, tempSize, tempSize);

		// RoundRectShape takes eight radii in x,y pairs for the top-left, top-right, bottom-right
		// and bottom-left corners. The title array rounds only the top two corners.
		float mRadii = getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 10);

		// 设置标题
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(
				new float[] { mRadii, mRadii, mRadii, mRadii, 0, 0, 0, 0 },
				null, null));
		drawable.getPaint().setColor(Color.rgb(89, 193, 186));
		drawable.getPaint().setStyle(Paint.Style.FILL);
		mTitlePanel.setBackgroundDrawable(drawable);
		TextView mTitleView = this.getTitleView();
		mTitleView.setTextAppearance(getContext(),
				R.style.TextAppearance_Dialog_WindowTitle);
		mTitleView.setGravity(Gravity.CENTER);

		int padding = super.getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 5);
		// A single button rounds both bottom corners (entries 4 to 7). With no buttons, nothing is
		// styled.
		if (mBottomPanel.getChildCount() == 1) {
			ShapeDrawable d = new ShapeDrawable(new RoundRectShape(new float[] {
					0, 0, 0, 0, mRadii, mRadii, mRadii, mRadii }, null, null));
			d.getPaint().setColor(Color.rgb(0, 207, 191));
			d.getPaint().setStyle(Paint.Style.FILL);
			TextView btn = (TextView) mBottomPanel.getChildAt(0);
			btn.setBackgroundDrawable(d);
			btn.setPadding(padding, padding, padding, padding);
			btn.setTextAppearance(getContext(),
					R.style.TextAppearance_Dialog_Button);
		} else if (mBottomPanel.getChildCount() > 1) {
			// Each child is cast to TextView. With three buttons: the first rounds only
			// bottom-left, the last rounds only bottom-right, and the middle one gets a plain
			// rectangle because its radii are null.
			for (int i = 0; i < mBottomPanel.getChildCount(); i++) {
				TextView btn = (TextView) mBottomPanel.getChildAt(i);
				ShapeDrawable d;
				if (i == 0) {
					d = new ShapeDrawable(new RoundRectShape(new float[] { 0,
							0, 0, 0, 0, 0, mRadii, mRadii }, null, null));
				} else if (i == mBottomPanel.getChildCount() - 1) {
					d = new ShapeDrawable(new RoundRectShape(new float[] { 0,
							0, 0, 0, mRadii, mRadii, 0, 0 }, null, null));
				} else {
					d = new ShapeDrawable(new RoundRectShape(null, null, null));
				}
				d.getPaint().setColor(Color.rgb(0, 207, 191));
				d.getPaint().setStyle(Paint.Style.FILL);
				btn.setBackgroundDrawable(d);
				btn.setPadding(padding, padding, padding, padding);
				btn.setTextAppearance(getContext(),
						R.style.TextAppearance_Dialog_Button);
			}
		}
	}

	@Override
	public void dismiss() {
		// The keyboard is hidden through the root view's window token while the dialog is still
		// attached, so a keyboard opened from a field inside it does not stay up.
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
		super.dismiss();
	}
}
