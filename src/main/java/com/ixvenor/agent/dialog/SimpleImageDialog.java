/*
 * Shows one remote image, with an optional title, in a dialog built on CustomDialog's title and
 * content panels. The constructor sets the close icon and the title, then loads the image only
 * when a URL is given. setImageUrl replaces whatever the content panel held with a single
 * ImageView of fixed size.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;

/**
 * 单个图片对话框
 *
 */
public class SimpleImageDialog extends CustomDialog {

	public SimpleImageDialog(Context context, String title, String imgUrl) {
		super(context);
		// The dialog closes on back or on a tap outside it, so a caller needs no button of its own
		// to dismiss it.
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		super.setCloseImage(R.drawable.service_call_phone_cancel_normal);
		this.setTitle(title);
		if (!TextUtils.isEmpty(imgUrl)) {
			this.setImageUrl(imgUrl);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView mTitle = (TextView) mTitlePanel.findViewById(android.R.id.title);
		mTitle.setText(title);
		// A null or empty title hides the whole title panel, so a caller that passes null gets no
		// empty bar.
		mTitlePanel.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	public void setImageUrl(String imgUrl) {
		mContentPanel.removeAllViews();
		ImageView iv = new ImageView(getContext());
		int dp10 = super.getDimensionSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		// The width is the screen width minus 10dp on each side, and the height is three quarters
		// of that width. For example, a 1080px screen at density 3 gives dp10 = 30, a width of
		// 1020 and a height of 765.
		int mWidthPixels = super.getDevicesWidthPixels() - dp10 * 2;
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mContentPanel.addView(iv, new FrameLayout.LayoutParams(mWidthPixels, (int) (mWidthPixels * 0.75)));
		mContentPanel.setPadding(dp10, dp10, dp10, dp10);
		// send_img is the placeholder drawable in the loader options while the image loads.
		ImageLoader.getInstance().displayImage(imgUrl, iv, AppContext.defaultOptions(R.drawable.send_img));
	}
}
