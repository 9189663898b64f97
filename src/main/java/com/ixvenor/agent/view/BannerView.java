/*
 * Combines a MyGallery banner with a SubscriptView indicator in a layout that AndroidAnnotations
 * inflates, filling the two @ViewById fields by id. setadepter gives the gallery and the indicator
 * the same image count, forwards each selection to the indicator and then to an optional
 * OnBannerItemClick. The timer methods pass straight through to the gallery.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jalronor.annotactions.ViewGroupBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.Focusdrawable;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_banner)
public class BannerView extends ViewGroupBase {
	@ViewById
	MyGallery mygallery;
	@ViewById
	SubscriptView subscript;
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BannerView(Context context) {
		super(context);
	}

	@Override
	protected void init() {
	}

	public void setDrawable(ArrayList<Focusdrawable> imglist) {
		subscript.setDrawable(imglist);
	}

	public void setautotime(int autotime) {
		mygallery.setAutotime(autotime);
	}

	/**
	 * The gallery receives the list's size and starts selected at that position. Clicks are
	 * forwarded only if setOnBannerItemClick ran before this call, while selection events check
	 * the listener when they arrive.
	 */
	public void setadepter(BaseAdapter adepter, ArrayList<Focusdrawable> subscriptimglist) {
		mygallery.setAdapter(adepter, subscriptimglist.size());
		subscript.setDrawable(subscriptimglist);
		mygallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				subscript.onItemSelected(parent, view, selIndex, id);
				if (onBannerItemClick != null) {
					onBannerItemClick.ItemSelected(parent, view, selIndex, id);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				if (onBannerItemClick != null) {
					onBannerItemClick.ItemonNothingSelected(parent);
				}
			}
		});
		if (onBannerItemClick != null) {
			mygallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onBannerItemClick.ItemClick(parent, view, position, id);
				}
			});
		}

	}

	protected void destroy() {
		mygallery.destroy();
	}

	/**
	 * Delegates to MyGallery.init, which schedules the gallery's auto-advance task.
	 */
	public void startTime() {
		mygallery.init();
	}

	public void cancleTime() {
		mygallery.cancel();
	}

	/**
	 * Optional; every use checks it for null.
	 */
	OnBannerItemClick onBannerItemClick;

	public void setOnBannerItemClick(OnBannerItemClick onBannerItemClick) {
		this.onBannerItemClick = onBannerItemClick;
	}

	public interface OnBannerItemClick {
		void ItemClick(AdapterView<?> parent, View view, int position, long id);

		void ItemSelected(AdapterView<?> parent, View view, int position, long id);

		void ItemonNothingSelected(AdapterView<?> parent);
	}

}
