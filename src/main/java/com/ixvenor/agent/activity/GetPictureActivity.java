/*
 * Lets the user take a photo or choose images from the album, then returns their file paths to the
 * calling screen. afterView must run before the camera button is used, because it creates the
 * fresh cache file and uri that the camera writes into. onActivityResult hands both album and
 * camera results to getBitmap(List, String). That method echoes the caller's "tag", sets result
 * code GetPic_Succsess and finishes. getBitmap(Intent) and getBitmapFromUri are a separate path
 * that turn a result intent into JPEG bytes and return a decoded Bitmap.
 */
package com.ixvenor.agent.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.utils.BitmapUtil;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.utils.QuestCode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 获取图片
 *
 */
@EActivity
public class GetPictureActivity extends AnnotationsActivityBase {
    /**
     * AndroidAnnotations binds these fields by id, and each xxxClicked method to the view whose id
     * is the name without "Clicked".
     */
    @ViewById
    View xiangce, paizhao;
    @ViewById
    TextView cancel;
    /**
     * file and uri are created once per activity instance in afterView; tag is copied into every
     * result so the caller can tell its requests apart.
     */
    private File file;
    private Uri uri;
    private String tag;

    @Click
    public void paizhaoClicked() {
        getImageFromCamera(); // 相机
    }

    @Click
    public void xiangceClicked() {
        getImageFromAlbum();// 相册
    }

    @Click
    public void cancelClicked() {
        finish();
    }

    /**
     * Filled only by getBitmap(Intent), which decodes it back into the "Bitmap" extra.
     */
    private byte[] bitmapByte;

    @Override
    protected void afterView() {
        tag = getIntent().getStringExtra("tag");
        File fileDir = new File(Utils.CACHE_FILE_PATH);
        // The directory must exist before the camera is asked to write the capture file into it.
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // A random name gives each opening a new file, so an earlier capture is never overwritten.
        UUID uuid = UUID.randomUUID();
        file = new File(Utils.CACHE_FILE_PATH, uuid.toString() + ".jpg");
        uri = Uri.fromFile(file);
    }

    @Override
    public int getViewId() {
        return R.layout.activity_getpicture;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == QuestCode.GetPic_To_Image) {
            // Album results count only with GetPic_Succsess, not RESULT_OK; the early return keeps
            // them out of the camera check.
            if (data != null && resultCode == QuestCode.GetPic_Succsess) {
                ArrayList<String> image = data.getStringArrayListExtra("path");
                if (Judge.ListNotNull(image)) {
                    getBitmap(image, "1");
                }
            }
            return;
        }
        if (requestCode == QuestCode.GetPic_To_Cameia) {
            // The camera sends no path back; the photo lives at the uri
            // prepared in afterView, so that path is forwarded.
            if (resultCode == RESULT_OK && uri != null && Judge.StringNotNull(uri.getPath())) {
                ArrayList<String> image = new ArrayList<>();
                image.add(uri.getPath() + "");
                getBitmap(image, "0");
            }
        }

    }

    /**
     * The type chooses the extra key: "0" (camera) puts the list under "imgPath", any other value
     * (album passes "1") under "imgPaths". The cast requires an ArrayList, which both callers
     * pass.
     */
    public void getBitmap(List<String> image, String type) {
        Intent i = new Intent();
        i.putExtra("tag", tag);
        if ("0".equals(type)) {
            i.putStringArrayListExtra("imgPath", (ArrayList<String>) image);
        } else {
            i.putStringArrayListExtra("imgPaths", (ArrayList<String>) image);
        }
        // Callers must compare the result code with GetPic_Succsess, not RESULT_OK.
        setResult(QuestCode.GetPic_Succsess, i);
        finish();
    }

    /**
     * With a data uri, the bytes come from getBitmapFromUri, falling back to newpic.jpg in
     * external storage. Without one, the "data" thumbnail is compressed as JPEG at quality 100.
     * With null data, the uri prepared in afterView is read.
     */
    public void getBitmap(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (uri != null) {
                bitmapByte = getBitmapFromUri(uri);
                if (bitmapByte == null) {
                    bitmapByte = BitmapUtil.decodeBitmap(Environment.getExternalStorageDirectory() + "/newpic.jpg");
                }
            } else {
                Bitmap bp = null;
                try {
                    // getExtras() may be null; the exception is caught, bp stays null and the
                    // method returns without calling finish.
                    bp = (Bitmap) data.getExtras().getParcelable("data");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bp == null) {
                    return;
                }
                bp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bitmapByte = baos.toByteArray();
                // The bitmap is recycled once its bytes are in the array, because only bitmapByte
                // is used afterwards.
                bp.recycle();
                if (baos != null)
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
            }

        } else {
            bitmapByte = getBitmapFromUri(uri);
        }
        // Only a non-empty byte array adds the tag and the decoded bitmap; finish runs either way.
        if (bitmapByte != null && bitmapByte.length > 0) {
            Intent i = new Intent();
            i.putExtra("tag", tag);
            setResult(QuestCode.GetPic_Succsess, i);
            i.putExtra("Bitmap", BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length));
        }
        finish();
    }

    protected void getImageFromAlbum() {
        Intent intent = new Intent(this, SelectAllImgActivity_.class);
        // Passes on the caller's limit (1 when absent) and its preselected paths to the album
        // picker.
        intent.putExtra("maxSize", getIntent().getIntExtra("maxSize", 1));
        intent.putStringArrayListExtra("path", getIntent().getStringArrayListExtra("path"));
        startActivityForResult(intent, QuestCode.GetPic_To_Image);
    }

    protected void getImageFromCamera() {
        String state = Environment.getExternalStorageState();
        // The capture file lives on external storage, so the camera is launched only when it is
        // mounted; otherwise a toast asks for an SD card.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(getImageByCamera, QuestCode.GetPic_To_Cameia);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads column 1 of the first row of a content query as a file path. With no cursor it uses
     * the uri's own path, or newpic.jpg when that path fails Judge.StringNotNull. Any exception
     * leaves the result null.
     */
    private byte[] getBitmapFromUri(Uri uri) {
        byte[] bs = null;
        try {
            ContentResolver cr = this.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                String imagePath = cursor.getString(1);
                cursor.close();
                bs = BitmapUtil.decodeBitmap(imagePath);
            } else {
                if (Judge.StringNotNull(uri.getPath())) {
                    bs = BitmapUtil.decodeBitmap(uri.getPath());
                } else {
                    bs = BitmapUtil.decodeBitmap(Environment.getExternalStorageDirectory() + "/newpic.jpg");
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return bs;
    }
}
