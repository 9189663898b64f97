/*
 * Shows a labelled row of thumbnails for one photo group identified by a tag, and lets the user
 * add images to it. Tapping the first image notifies an optional listener with the tag and then
 * hands the current PhotosBean to PhotosUtils for choosing pictures. PhotosUtils reports back
 * through its listener, and only a bean with the same tag replaces the held one and rebuilds the
 * row. setTag must be called before the view is built, because afterView uses the tag for the
 * label, for the bean and for that comparison.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.base.FragmentBase;
import com.jalronor.bean.PhotosBean;
import com.jalronor.imageloader.ImageLoader;
import com.jalronor.utils.DimenTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.PhotosUtils;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SelectImgGalleryFragment extends AnnotationsFragmentBase {

	PhotosUtils photosUtils;
	PhotosBean photosBean;
	@ViewById
	ImageView first;
	@ViewById
	LinearLayout lin;
	@ViewById
	View layout;
	@ViewById
	TextView tips;
	
	/**
	 * The limit is applied in the load callback because photosBean only exists after afterView; it
	 * is set on the bean that PhotosUtils receives on click.
	 */
	public void setMaxSize(final int maxSize) {
		setOnLoadListener(new FragmentBase.onLoadListener() {

			@Override
			public void onFragmentLoaded() {
				if (photosBean != null) {
					photosBean.maxSize = maxSize;
				}
			}
		});
	}

	/**
	 * Returns null until afterView has created the bean.
	 */
	public List<String> getPaths() {
		if (photosBean != null) {
			return photosBean.paths;
		}
		return null;
	}

	String tag;

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Click  
	public void firstClicked() {
		if (onAddImgListener != null) {
			onAddImgListener.addImg(tag);
		}
		photosUtils.chooseType(photosBean);
	}

	@Override
	protected void afterView(View t) throws Exception {
		tips.setText(tag);
		photosUtils = new PhotosUtils(getActivity());
		photosBean = new PhotosBean(tag, tag);
		photosUtils.setPhotosUtilsListener(new PhotosUtils.PhotosUtilsListener() {

			@Override
			public void onPhotosBeanChange(PhotosBean photo) {
				// PhotosUtils may report beans of other groups; the tag comparison keeps them out
				// of this row.
				if (photo != null && tag.equals(photo.TAG)) {
					photosBean = photo;
					initBitmap(photosBean.paths);
				}
			}
		});
	}

	public void initBitmap(ArrayList<String> paths) {
		if (lin != null) {
			// Clearing first keeps repeated updates from stacking thumbnails; empty paths are
			// skipped, and a failing thumbnail is logged without stopping the others.
			lin.removeAllViews();
		}
		if (Judge.ListNotNull(paths)) {
			for (String path : paths) {
				if (Judge.StringNotNull(path)) {
					try {
						updataUi(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			/***提示***/
			tips.setVisibility(View.VISIBLE);
		}
	}

	public void updataUi(String path) {
		if (lin != null) {
			lin.addView(getItem(path));
			// Visibility of the tip follows the held bean's path list, not the single path being
			// added.
			if (photosBean == null || !Judge.ListNotNull(photosBean.paths)) {
				tips.setVisibility(View.VISIBLE);
			} else {
				tips.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_select_img_gallery;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public View getItem(String path) {
		ImageView item = new ImageView(getActivity());
		// Each thumbnail is 80 dp wide, fills the row's height and has 2 dp on each side; an empty
		// path leaves the ImageView blank.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DimenTool.dip2px(getActivity(), 80), LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(DimenTool.dip2px(getActivity(), 2), 0, DimenTool.dip2px(getActivity(), 2), 0);
		item.setLayoutParams(lp);
		item.setScaleType(ImageView.ScaleType.FIT_XY);
        if (Judge.StringNotNull(path)) {
        	ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(path, item);
		}
		return item;
	}

	OnAddImgListener onAddImgListener;

	public void setOnAddImgListener(OnAddImgListener onAddImgListener) {
		this.onAddImgListener = onAddImgListener;
	}

	public interface OnAddImgListener {
		public void addImg(String tag);
	}
}
