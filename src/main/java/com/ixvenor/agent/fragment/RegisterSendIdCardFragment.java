/*
 * Adds a third image slot, tagged "gzz", to the inherited ID-card image slots. Photo changes are
 * sent to the slot whose tag matches. Tapping the new slot picks a photo if it has none; otherwise
 * it opens the image in ShowImgActivity_, whose delete result clears the slot here.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.bean.PhotosBean;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.ShowImgActivity_;
import com.ixvenor.agent.utils.QuestCode;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class RegisterSendIdCardFragment extends SendIdCardFragment {
	@ViewById
	View gzz;
	@ViewById
	ImageView img_gzz;
	IdCardImg gzz_Id;

	@Override
	protected int getViewId() {
		return R.layout.fragment_register_send_idcard;
	}

	@Click
	public void gzzClicked() {
		if (gzz_Id.bitmap == null) {
			photosUtils.chooseType(gzz_Id.photosBean);
		} else {
			Intent in = new Intent(getActivity(), ShowImgActivity_.class);
			in.putExtra("bitmap", gzz_Id.path);
			in.putExtra("title", "工作照");
			getActivity().startActivityForResult(in, QuestCode.Get_IdCard_GZZ_To_Delete_Img);
		}
	}

	@Override
	public void onPhotosBeanChange(PhotosBean photo) {
		if (photo != null) {
			if ("zm".equals(photo.TAG)) {
				z_M.photosBean = photo;
				z_M.update();
			} else if ("fm".equals(photo.TAG)) {
				f_M.photosBean = photo;
				f_M.update();
			} else if ("gzz".equals(photo.TAG)) {
				gzz_Id.photosBean = photo;
				gzz_Id.update();
			}
		}
	}

	@Override
	protected void afterView(View v) throws Exception {
		// Added before super.afterView, so the slot is already in idCardImgs when the parent's
		// afterView runs.
		gzz_Id = new IdCardImg(img_gzz, new PhotosBean("gzz", "工作照", "RegistrationPhoto", 200, 200, true));
		idCardImgs.add(gzz_Id);
		super.afterView(v);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == QuestCode.Get_IdCard_GZZ_To_Delete_Img && resultCode == QuestCode.Delete_Img_Succsess && data != null) {
			List<String> temp = data.getStringArrayListExtra("bitmaps");
			// A null or empty list means the viewer removed the image, so the slot's bitmap,
			// stored paths and view are cleared. A non-empty list leaves the slot as it is.
			if (!Judge.ListNotNull(temp)) {
				gzz_Id.bitmap = null;
				gzz_Id.photosBean.paths.clear();
				if (img_gzz != null) {
					img_gzz.setVisibility(View.GONE);
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
