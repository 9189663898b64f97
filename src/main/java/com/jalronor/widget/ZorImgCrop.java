/*
 * Lets the user take or pick a picture cut to outW by outH via PhotosUtils, then passes the first
 * resulting path to a CropListener.
 */
package com.jalronor.widget;

import android.app.Activity;

import com.jalronor.bean.PhotosBean;
import com.jalronor.utils.PhotosUtils;

/**
 * 拍照或选图后裁剪
 * 
 * One picture from camera or album, cut to outW x outH by PhotosUtils, which also receives the
 * picker result itself.
 */
public class ZorImgCrop {

	private PhotosUtils photosUtils;

	public ZorImgCrop(Activity activity) {
		photosUtils = new PhotosUtils(activity);
	}

	public void showCropDialog(int outW, int outH, final CropListener listener) {
		// The listener is set before chooseType starts the picker, so the result has somewhere to
		// go.
		photosUtils.setPhotosUtilsListener(new PhotosUtils.PhotosUtilsListener() {
			@Override
			public void onPhotosBeanChange(PhotosBean bean) {
				if (listener != null) {
					// Only the first path of the bean is reported.
					listener.onImgCroped(bean.paths.get(0));
				}
			}
		});
		photosUtils.chooseType(new PhotosBean("ZorImgCrop", null, null, outW, outH, true));
	}

	public interface CropListener {
		void onImgCroped(String path);
	}
}
