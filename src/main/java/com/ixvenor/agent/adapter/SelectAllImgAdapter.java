/*
 * Shows the images of one folder in a grid and lets the user select up to maxSize of them.
 * Selected images are kept as full paths, the folder plus "/" plus the file name, in
 * mSelectedImage. Each bind resets the cell to the unselected look and loads the image. It then
 * restores the dimmed, checked look if that path is already selected. A tap toggles the path in
 * the list, or shows a toast once the limit is reached.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.imageloader.CommonAdapter;
import com.jalronor.imageloader.ViewHolder;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAllImgAdapter extends CommonAdapter<String> {

	/**
	 * 用户选择的文件夹路径
	 */
	private String mDirPath;

	/**
	 * 用户选中的图片集合
	 */
	public List<String> mSelectedImage = new ArrayList<String>();

	/**
	 * maxSize is applied here; dirPath is joined with "/" and each item name to build both the
	 * load path and the selection key.
	 */
	public SelectAllImgAdapter(Context context, List<String> mDatas,
			int itemLayoutId, String dirPath, int maxSize) {
		super(context, mDatas, itemLayoutId);
		this.mDirPath = dirPath;
		this.setMaxSize(maxSize);
	}

	/**
	 * Field initializers run before the constructor body, so the constructor's maxSize always
	 * replaces this 1.
	 */
	public int maxSize = 1;

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	/**
	 * Replaces the selection list outright; it must not be null, since every bind and tap calls
	 * contains on it.
	 */
	public void setmSelectedImage(List<String> mSelectedImage) {
		this.mSelectedImage = mSelectedImage;
	}

	public List<String> getmSelectedImage() {
		return mSelectedImage;
	}

	@Override
	public void convert(final ViewHolder helper, final String item) {

		// 设置no_pic
		helper.setImageResource(R.id.id_item_image, R.drawable.pictures_no);
		// 设置no_selected
		helper.setImageResource(R.id.id_item_select,
				R.drawable.picture_unselected);
		// 设置图片
		helper.setImageByUrl(R.id.id_item_image, mDirPath + "/" + item);

		final ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
		final ImageView mSelect = (ImageView) helper.getView(R.id.id_item_select);

		// Cleared on every bind because a recycled cell may still carry the dim filter of a
		// selected image.
		mImageView.setColorFilter(null);
		// 设置ImageView的点击事件
		mImageView.setOnClickListener(new View.OnClickListener() {
			// 选择，则将图片变暗，反之则反之
			@Override
			public void onClick(View v) {
				// 已经选择过该图片
				if (mSelectedImage.contains(mDirPath + "/" + item)) {
					mSelectedImage.remove(mDirPath + "/" + item);
					mSelect.setImageResource(R.drawable.picture_unselected);
					mImageView.setColorFilter(null);
				} else
				// 未选择该图片
				{

					// For example, with maxSize 3 and 3 selected, 3 < 3 fails and the toast shows;
					// removing one first frees a slot.
					if (mSelectedImage.size() < maxSize) {
						mSelectedImage.add(mDirPath + "/" + item);
						mSelect.setImageResource(R.drawable.pictures_selected);
						mImageView.setColorFilter(Color.parseColor("#77000000"));
					} else {
						UIHelper.showToast(mContext, "最多只能选择" + maxSize + "张图片");
					}

				}

			}
		});

		/**
		 * 已经选择过的图片，显示出选择过的效果
		 */
		if (mSelectedImage.contains(mDirPath + "/" + item)) {
			mSelect.setImageResource(R.drawable.pictures_selected);
			mImageView.setColorFilter(Color.parseColor("#77000000"));
		}

	}

}
