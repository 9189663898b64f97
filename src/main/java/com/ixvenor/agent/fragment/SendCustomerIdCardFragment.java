/*
 * Reuses SendIdCardFragment's two image slots for a property owner's ID card, relabelling them as
 * front and back, while loadImg displays a customer's stored front and back images. loadImg always
 * sets hasZm and hasFm together, recording whether both images were put on display.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MyCustomerBean;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SendCustomerIdCardFragment extends SendIdCardFragment {
	@ViewById
	TextView zm_text,fm_text;
	public boolean hasFm,hasZm;
	public void loadImg(MyCustomerBean b) {
		// A null bean, head or tail URLs rejected by Judge.StringNotNull, or unbound image views
		// each reset both flags and bitmaps and hide whichever views exist.
		if (b == null || !Judge.StringNotNull(b.idCardHead, b.idCardTail)||img_zm==null||img_fm==null) {
			hasFm=false;
			hasZm=false;
			z_M.bitmap = null;
			f_M.bitmap = null;
			if(img_zm!=null){
			img_zm.setVisibility(View.GONE);
			}
			if(img_fm!=null){
			img_fm.setVisibility(View.GONE);
			}
			return;
		}
		img_zm.setVisibility(View.VISIBLE);
		img_fm.setVisibility(View.VISIBLE);
		// Both images go through Universal Image Loader, using the send_img options from
		// AppContext.
		ImageLoader.getInstance().displayImage(b.idCardHead, img_zm,
				AppContext.defaultOptions(R.drawable.send_img));
		ImageLoader.getInstance().displayImage(b.idCardTail, img_fm,
				AppContext.defaultOptions(R.drawable.send_img));
		hasFm=true;
		hasZm=true;
	}

	@Override
	protected void afterView(View t) throws Exception {
		Log.i("AnnotationsFragmentBaseafterView", "" + getClass().getName());
		// super runs first, so the base setup is complete before the labels are overwritten.
		super.afterView(t);
		zm_text.setText("上传房主身份证正面");
		fm_text.setText("上传房主身份证反面");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
