/*
 * Collects a front and a back ID-card photo. afterView builds two IdCardImg slots and registers a
 * PhotosUtils listener, which routes each chosen photo to the slot whose tag matches; update then
 * decodes the photo and shows it. Tapping an empty slot starts a pick, and tapping a filled one
 * opens ShowImgActivity_, whose delete result clears the slot in onActivityResult. getData copies
 * each slot's path into the request map, or returns a prompt naming the first slot that is
 * missing. Clicks and callbacks need afterView to have run, since z_M, f_M and photosUtils are
 * null until then.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.bean.PhotosBean;
import com.jalronor.utils.BitmapTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.PhotosUtils;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.ShowImgActivity_;
import com.ixvenor.agent.utils.QuestCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SendIdCardFragment extends AnnotationsFragmentBase {
    @ViewById
    View zm, fm;
    @ViewById
    ImageView img_zm, img_fm;
    /**
     * getData walks this list in order, so a slot removed from it is never checked or sent.
     */
    public ArrayList<IdCardImg> idCardImgs = new ArrayList<IdCardImg>();
    public IdCardImg z_M, f_M;
    PhotosUtils photosUtils;

    /**
     * Photos are routed by the TAG given to each PhotosBean in afterView. A null photo, or one
     * with any other tag, is ignored.
     */
    public void onPhotosBeanChange(PhotosBean photo) {
        if (photo != null) {
            if ("zm".equals(photo.TAG)) {
                z_M.photosBean = photo;
                z_M.update();
            } else if ("fm".equals(photo.TAG)) {
                f_M.photosBean = photo;
                f_M.update();
            }
        }
    }

    @Override
    protected void afterView(View v) throws Exception {
        // The tags "zm" and "fm" must match onPhotosBeanChange. The keys "IdCardHead" and
        // "IdCardTail" become the map keys in getData.
        z_M = new IdCardImg(img_zm, new PhotosBean("zm", "身份证正面", "IdCardHead", 856, 540, true));
        f_M = new IdCardImg(img_fm, new PhotosBean("fm", "身份证反面", "IdCardTail", 856, 540, true));
        idCardImgs.add(z_M);
        idCardImgs.add(f_M);
        photosUtils = new PhotosUtils(getActivity());
        photosUtils.setPhotosUtilsListener(new PhotosUtils.PhotosUtilsListener() {
            @Override
            public void onPhotosBeanChange(PhotosBean photo) {
                SendIdCardFragment.this.onPhotosBeanChange(photo);
            }
        });
    }

    @Click
    public void zmClicked() {
        // A slot counts as empty when it has no decoded bitmap. The request code tells
        // onActivityResult which slot a delete result belongs to.
        if (z_M.bitmap == null) {
            photosUtils.chooseType(z_M.photosBean);
        } else {
            Intent in = new Intent(getActivity(), ShowImgActivity_.class);
            in.putExtra("bitmap", z_M.path);
            in.putExtra("title", z_M.photosBean.title);
            getActivity().startActivityForResult(in, QuestCode.Get_IdCard_Z_To_Delete_Img);
        }
    }

    @Click
    public void fmClicked() {
        if (f_M.bitmap == null) {
            photosUtils.chooseType(f_M.photosBean);
        } else {
            Intent in = new Intent(getActivity(), ShowImgActivity_.class);
            in.putExtra("bitmap", f_M.path);
            in.putExtra("title", f_M.photosBean.title);
            getActivity().startActivityForResult(in, QuestCode.Get_IdCard_F_To_Delete_Img);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_send_idcard;
    }

    /**
     * Returns null for an empty path or when BitmapTool throws. The slot then keeps its path but
     * has no bitmap, so the next click starts a new pick instead of a preview.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        if (Judge.StringNotNull(path)) {
            try {
                bitmap = BitmapTool.getimage(path, 640f, 360f, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful delete result that carries data is handled. An empty or missing
        // "bitmaps" list clears the slot's path, bitmap and bean paths and hides its view. A
        // non-empty list only marks the slot as changed.
        if (resultCode == QuestCode.Delete_Img_Succsess && data != null) {
            List<String> temp = data.getStringArrayListExtra("bitmaps");
            if (requestCode == QuestCode.Get_IdCard_Z_To_Delete_Img) {
                z_M.isChange = true;
                if (!Judge.ListNotNull(temp)) {
                    z_M.photosBean.paths.clear();
                    z_M.path = "";
                    z_M.bitmap = null;
                    if (img_zm != null) {
                        img_zm.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == QuestCode.Get_IdCard_F_To_Delete_Img) {
                f_M.isChange = true;
                if (!Judge.ListNotNull(temp)) {
                    f_M.bitmap = null;
                    f_M.path = "";
                    f_M.photosBean.paths.clear();
                    if (img_fm != null) {
                        img_fm.setVisibility(View.GONE);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns "" when every slot has a path. Otherwise it returns a prompt naming the first
     * missing slot; entries for slots before it are already in m by then.
     */
    public String getData(Map<String, String> m) {
        for (IdCardImg i : idCardImgs) {
            if (i != null && Judge.StringNotNull(i.path)) {
                m.put(i.photosBean.key, i.path);
            } else {
                return "请上传" + i.photosBean.title;
            }
        }
        return "";
    }

    public class IdCardImg {
        public Bitmap bitmap;
        public String path;
        public boolean isChange;
        public PhotosBean photosBean;
        public ImageView img;

        public IdCardImg(ImageView img, PhotosBean photosBean) {
            this.img = img;
            this.photosBean = photosBean;
        }

        /**
         * Only the first path is used. With no paths, only the view is hidden, and path and bitmap
         * keep their earlier values.
         */
        public void update() {
            if (photosBean != null && Judge.ListNotNull(photosBean.paths)) {
                path = photosBean.paths.get(0);
                bitmap = getBitmap(path);
                isChange = true;
                if (img != null) {
                    img.setImageBitmap(bitmap);
                    img.setVisibility(View.VISIBLE);
                }
            } else {
                if (img != null) {
                    img.setVisibility(View.GONE);
                }
            }
        }
    }
}
