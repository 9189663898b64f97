/*
 * Shows images from file paths in a ViewPager and lets the user delete pages. afterView reads a
 * "bitmaps" list or, failing that, a single "bitmap" path, and builds one ImageView per path in
 * views, kept index-aligned with bitmaps. Delete removes the current page from both lists;
 * confirming, or deleting the last page, returns the remaining paths to the caller.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.imageloader.ImageLoader;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.utils.QuestCode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 展示图片页面
 */
@EActivity
public class ShowImgActivity extends AnnotationsActivityBase {

	@ViewById
	View this_view;
	@ViewById
	ViewPager view_pager;
	@ViewById
	TextView ok;

	PagerAdapter adapter;

	/**
	 * One view per entry in bitmaps at the same index; the pager adapter serves pages straight
	 * from this list.
	 */
	List<View> views = new ArrayList<View>();
	List<String> bitmaps = new ArrayList<String>();

	@Click
	public void okClicked() {
		Intent in = new Intent();
		in.putStringArrayListExtra("bitmaps", (ArrayList<String>) bitmaps);
		// Sent with this result code even when nothing was deleted.
		setResult(QuestCode.Delete_Img_Succsess, in);
		finish();
	}

	@Override
	protected void afterView() {
		String titlestr = getIntent().getStringExtra("title");
		bitmaps = getIntent().getStringArrayListExtra("bitmaps");

		if (!Judge.ListNotNull(bitmaps)) {
			String path = getIntent().getStringExtra("bitmap");
			if (!Judge.StringNotNull(path)) {
				// Without any path the screen stays empty and no adapter is set, so delete returns
				// at once.
				return;
			}
			bitmaps = new ArrayList<String>();
			bitmaps.add(path);
		}

		title.init(titlestr, true, R.drawable.delete, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
		if (Judge.ListNotNull(bitmaps)) {
			for (String path : bitmaps) {
				ImageView v = new ImageView(this);
				ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				v.setLayoutParams(l);
				File file = new File(path);
				// The limit is 40 * 20480 = 819200 bytes; a 500 KB file is decoded here in full,
				// while a 1 MB file goes through ImageLoader.
				if (file.length() > 40 * 20480) {
					ImageLoader
							.getInstance(3, ImageLoader.Type.LIFO)
							.loadImage(path, v);
				} else {
					try {
						FileInputStream fis = new FileInputStream(file);
						byte[] bytes = new byte[fis.available()];
						fis.read(bytes, 0, bytes.length);
						Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length);
						v.setImageBitmap(bitmap);
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				views.add(v);
			}
			adapter = new PagerAdapter() {

				@Override
				public Object instantiateItem(View container, int position) {
					// A view is added only if it has no parent and the pager holds fewer children
					// than views, so it is not attached twice; the view itself is the page key
					// checked in isViewFromObject.
					View v = views.get(position);
					ViewPager vp = (ViewPager) container;
					if (vp.getChildCount() < views.size()
							&& v.getParent() == null) {
						vp.addView(v);
					}
					return v;
				}

				@Override
				public void destroyItem(View container, int position, Object object) {
					((ViewPager) container).removeView((View) object);
				}

				// After a delete every page is rebuilt, so a removed view is not left in the pager.
				@Override
				public int getItemPosition(Object object) {
					return POSITION_NONE;
				}

				@Override
				public boolean isViewFromObject(View arg0, Object arg1) {
					return arg0 == arg1;
				}

				@Override
				public int getCount() {
					return views.size();
				}
			};
			view_pager.setAdapter(adapter);
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_show_img;
	}

	public void delete() {
		if (adapter == null || view_pager == null || !Judge.ListNotNull(bitmaps)
				|| !Judge.ListNotNull(views)) {
			return;
		}
		// The same index is removed from both lists so paths and views stay aligned.
		int index = view_pager.getCurrentItem();
		try {
			bitmaps.remove(index);
			views.remove(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Removing the last image ends the screen with an empty list; otherwise the pager rebuilds
		// its pages.
		if (!Judge.ListNotNull(bitmaps)) {
			okClicked();
		} else {
			adapter.notifyDataSetChanged();
		}
	}

}
