/*
 * Shows a swipeable first-run guide built from five asset images. A dot row marks the current
 * page, and a button shows only on the last page. Tapping that button opens the login screen with
 * "isFromStart", stores needGuide as false and closes the guide. GuideAdapter builds every page
 * view up front and attaches or detaches those same views as pages are shown.
 */
package com.ixvenor.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ant.liao.GifView;
import com.jalronor.utils.DimenTool;
import com.ixvenor.agent.ActivityBase;
import com.ixvenor.agent.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActivityBase {
	private static final String TAG = GuideActivity.class.getSimpleName();
	private ViewPager mViewPager;
	private LinearLayout mDotList;
	private GuideAdapter adapter;
	private Button mBtn;

	@Override
	public int getViewId() {
		return R.layout.activity_guide;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes before
		// super.onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mDotList = (LinearLayout) findViewById(R.id.dot_list);
		mBtn = (Button) findViewById(R.id.button);

		// Paths are relative to the assets folder; none end in ".gif", so every page here becomes
		// an ImageView.
		adapter = new GuideAdapter(this, new String[] { "pic/whatsnew_00.jpg", "pic/whatsnew_01.jpg", "pic/whatsnew_02.jpg",
				"pic/whatsnew_03.jpg", "pic/whatsnew_04.jpg" });
		mViewPager.setAdapter(adapter);
	}

	@Override
	public void IntialListener(Bundle savedInstanceState) throws Exception {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int pageNum) {
				Log.e(TAG, "onPageSelected, pageNum=" + pageNum);
				// Selects exactly the dot whose index equals the page. Dots come from the layout,
				// not the adapter, so pages beyond the dot count select none.
				for (int idx = 0; idx < mDotList.getChildCount(); idx++)
					mDotList.getChildAt(idx).setSelected((idx == pageNum));

				// With five pages, only pageNum 4 (getCount() - 1) shows the button; every other
				// page hides it.
				mBtn.setVisibility((pageNum == adapter.getCount() - 1) ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	public void onViewClick(View mView) {
		switch (mView.getId()) {
		// Only the guide's button is handled; other ids fall through with no effect.
		case R.id.button:
			Intent intent = new Intent(GuideActivity.this, LoginActivity_.class);
			intent.putExtra("isFromStart", true);
			startActivity(intent);
			// The flag is written after starting the login screen and before finishing.
			getPreferences().needGuide().put(false);
			this.finish();
			break;
		}
	}

	/**
	 * Pages are created eagerly in the constructor. An asset that fails to open or decode is
	 * logged and skipped, so getCount shrinks by one for each failure.
	 */
	public static class GuideAdapter extends PagerAdapter {
		private List<View> mViewList = new ArrayList<View>();

		public GuideAdapter(Context mContext, String[] picNames) {
			InputStream in;
			for (String picName : picNames) {
				try {
					in = mContext.getAssets().open(picName);
					if (picName.endsWith(".gif")) {
						GifView mGifView = new GifView(mContext);
						mGifView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						// GIF pages are sized to the screen's pixel width and height.
						mGifView.setShowDimension(DimenTool.getWidthPx(mContext), DimenTool.getHeightPx(mContext));
						mGifView.setGifImageType(GifView.GifImageType.COVER);
						mGifView.setGifImage(in);
						mViewList.add(mGifView);
					} else {
						ImageView mImageView = new ImageView(mContext);
						mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mImageView.setImageBitmap(BitmapFactory.decodeStream(in));
						mViewList.add(mImageView);
					}
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Detaching the view lets instantiateItem add the same instance again when the page
			// comes back.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View retView = mViewList.get(position);
			container.addView(retView);
			return retView;
		}

		@Override
		public int getCount() {
			return mViewList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match test.
			return (view == object);
		}
	};
}
