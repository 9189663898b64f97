/*
 * Turns the inherited ID-card upload screen into one business-licence photo upload. After the
 * parent has set up its views, it relabels the front slot and hides the back slot. loadImg then
 * shows only the front image stored on the customer bean.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.utils.Judge;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.MyCustomerBean;

import org.androidannotations.annotations.EFragment;

@EFragment
public class SendDevelopersPhotosFragment extends SendCustomerIdCardFragment {
    @Override
    protected void afterView(View v) throws Exception {
        // The parent must build z_M and f_M first, because the relabelling below uses them.
        super.afterView(v);
        zm_text.setText("上传营业执照图片");
        z_M.photosBean.title = "营业执照图片";
        fm.setVisibility(View.GONE);
        // Only the licence is asked for, so getData checks no back image.
        idCardImgs.remove(f_M);
    }
    @Override
    public void loadImg(MyCustomerBean b) {
        // The bean's idCardHead holds the licence image here. Only the front view is shown, and
        // img_fm is left as it was.
        if (b != null && Judge.StringNotNull(b.idCardHead) && img_zm != null) {
            img_zm.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(b.idCardHead, img_zm, AppContext.defaultOptions(R.drawable.send_img));
            hasZm = true;
        } else {
            hasFm = false;
            hasZm = false;
            z_M.bitmap = null;
            f_M.bitmap = null;
            if (img_zm != null) {
                img_zm.setVisibility(View.GONE);
            }
            if (img_fm != null) {
                img_fm.setVisibility(View.GONE);
            }
        }
    }
}
