/*
 * Lets the user pick an avatar from the gallery or the camera, crops it to a 150x150 square with
 * the system crop activity, and uploads the JPEG bytes as Base64 along with the current user name.
 * Control passes through three startActivityForResult request codes: a pick or capture result goes
 * to clipPicture, and the crop result is turned into bytes and handed to upLoadPic. The file and
 * uri fields, set in afterView, point at one fixed path in external storage. The camera writes
 * there, and the crop result is read back from there when the content query yields nothing. Upload
 * progress shows in a dialog, and the activity closes when the request ends.
 */
package com.ixvenor.agent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.PicUpLodingManager;
import com.ixvenor.agent.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangePicActivity extends AnnotationsActivityBase implements
		View.OnClickListener {

	/**
	 * onActivityResult tells the three results apart by these codes, so their values must stay
	 * distinct.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 1;
	public static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
	public static final int REQUEST_CODE_CLIP_PICTURE = 3;

	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The capture output goes to external storage, so the camera is only started when that
		// storage is mounted.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			// uri is set in afterView, so the camera must not be started before afterView has run.
			// With EXTRA_OUTPUT the image lands in file rather than in the result intent.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(getImageByCamera,
					REQUEST_CODE_CAPTURE_CAMEIA);
		} else {
			Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A pick that comes back with null data, as after a cancel, does nothing.
		if (requestCode == REQUEST_CODE_PICK_IMAGE) {
			if (data != null) {
				Uri uri = data.getData();
				if (uri != null) {
					clipPicture(uri);
				} else {

					// If the picker gives no Uri, the bitmap in the extras is inserted into the
					// media store, which gives crop a content Uri to work on.
					Bitmap btmap = (Bitmap) data.getExtras().get("data");
					clipPicture(Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), btmap, null, null)));
				}

			}
		} else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {

			// The camera result ignores data and resultCode. Only a non-empty file at the fixed
			// path leads on to cropping.
			if (file.exists() && file.length() > 0) {
				if (uri != null) {
					clipPicture(uri);
				} else {
					Toast.makeText(ChangePicActivity.this,
							"SD卡空间不足，请清理再试试", Toast.LENGTH_SHORT).show();
				}
			}

		} else if (requestCode == REQUEST_CODE_CLIP_PICTURE) {
			if (data != null) {

				// Because return-data is set, the crop result may carry either a Uri or a bitmap
				// in its extras. Both cases are handled here.
				Uri uri = data.getData();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if (uri != null) {
					bitmapByte = getBitmapFromUri(uri);
					if (bitmapByte == null) {
						// 从相册没拿到资源，可能是SD卡中缓存的图片可以读取。
						bitmapByte = BitmapUtil.decodeBitmap(Environment
								.getExternalStorageDirectory() + "/newpics .jpg");
					}

				} else {
					Bitmap bitmap = data.getExtras().getParcelable("data");
					if (bitmap == null) {
						return;
					}
					// Quality 100 keeps the cropped bitmap at full JPEG quality before encoding.
					// The bitmap is recycled right after, so it must not be used again.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					bitmapByte = baos.toByteArray();
					bitmap.recycle();
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// Both branches can leave bitmapByte null, and then nothing is uploaded.
				if (bitmapByte == null) {
					return;
				}
				// Every upload is named user_pic.jpg, whichever source the image came from.
				picName = "user_pic";

				upLoadPic(bitmapByte, picName + ".jpg");
			}
		}
	}

	/**
	 * Reads the file path (MediaStore DATA column) of the first row and decodes that file. It
	 * returns null if the cursor is null, empty or throws.
	 */
	private byte[] getBitmapFromUri(Uri uri) {
		byte[] imageBytes = null;
		try {
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				try {
					cursor.moveToFirst();
					// getColumnIndex returns -1 when the provider has no DATA column.
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String imagePath = cursor.getString(index);
					imageBytes = BitmapUtil.decodeBitmap(imagePath);
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imageBytes;
	}

	/**
	 * The crop is fixed at a 1:1 aspect ratio and scaled to 150x150 pixels. return-data asks for
	 * the bitmap to come back in the result extras.
	 */
	private void clipPicture(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", false);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CLIP_PICTURE);
	}

	/**
	 * Set just before upload. saveImage uses it as both the file name and the stored preference
	 * value.
	 */
	private String picName;
	private File file;
	/**
	 * Holds the latest cropped image bytes, shared between onActivityResult and upload.
	 */
	private byte[] bitmapByte;

	private Uri uri;

	private FileOutputStream outStream;

	/**
	 * Writes the bytes to xiaofund/<picName>.jpg under external storage. It returns true only when
	 * the write completes; IO errors give false.
	 */
	public boolean saveImage(byte[] bt) {
		boolean result = false;
		try {

			File file_pic = new File(Environment.getExternalStorageDirectory()
					.getPath(), "xiaofund");
			if (!file_pic.exists()) {
				file_pic.mkdirs();
			}
			// Any existing file with this name is deleted so the write starts from an empty file.
			File file = new File(file_pic, picName + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = outStream = new FileOutputStream(file);
			// The name is stored in preferences before the bytes are written.
			getPreferences().picName().put(picName);
			fos.write(bt);
			fos.flush();
			fos.close();
			result = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			try {
				if (null != outStream) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@ViewById
	LinearLayout paizhao, xiangce;

	@ViewById
	TextView cancel;

	@Override
	public void onClick(View v) {
		// Each view id maps to one action: the two option rows start picking, and cancel closes
		// the screen.
		switch (v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.xiangce:
			getImageFromAlbum();
			break;
		case R.id.paizhao:
			getImageFromCamera();
			break;
		}
	}

	@Override
	protected void afterView() {
		// file and uri must be set here before any camera request reads uri.
		file = new File(Environment.getExternalStorageDirectory(),
				"newpics .jpg");
		uri = Uri.fromFile(file);
		xiangce.setOnClickListener(this);
		paizhao.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_getpicture;
	}

	/**
	 * The listener shows a progress dialog on start and a toast on success or error. On request
	 * end it dismisses the dialog and finishes the activity, whatever the outcome.
	 */
	private void upLoadPic(byte[] by, String fileName) {
		PicUpLodingManager picUpLoadManager = new PicUpLodingManager();
		picUpLoadManager
				.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Object>() {

					@Override
					public void OnEnd(Object bean) {
					}

					// Set in OnStart. The null check in OnRequestEnd covers an end that arrives
					// without a start.
					private ProgressDialog pd;

					@Override
					public void OnStart() {
						pd = ProgressDialog.show(ChangePicActivity.this, null,
								"正在上传图片，请稍后...");
					}

					@Override
					public void OnError(String error) {
						UIHelper.showToast(ChangePicActivity.this, "头像修改失败");
					}

					@Override
					public void OnSucceed() {
						UIHelper.showToast(ChangePicActivity.this, "头像修改成功");
					}

					@Override
					public void OnRequestEnd() {
						if (pd != null) {
							pd.dismiss();
						}
						finish();
					}
				});
		// Base64.DEFAULT wraps the encoded output with line breaks.
		picUpLoadManager.loadingPic(fileName,
				Base64.encodeToString(by, Base64.DEFAULT),
				getUserInfo().userName);

	}
}
