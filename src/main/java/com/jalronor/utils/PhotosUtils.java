/*
 * Lets the user take a photo or pick images, then turns the results into file paths in the
 * caller's PhotosBean. chooseType keeps the bean and shows a dialog. Either choice builds an
 * Intent, and start attaches a ResultFragment, whose onActivityResult calls onResult. onResult
 * removes that fragment and gathers paths: the camera file, or picked content copied into the
 * cache directory. It crops each path if asked, appends them to bean.paths, trims the oldest and
 * tells the listener. bean, cameraFile and fragment are single fields, so one instance handles one
 * pick at a time.
 */
package com.jalronor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;

import com.jalronor.bean.PhotosBean;
import com.ixvenor.agent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 拍照或从相册选取图片
 * 
 * The picker result comes back to a headless Fragment added to the host FragmentActivity for the
 * time of one pick, so the host does not have to pass onActivityResult on.
 */
public class PhotosUtils {

	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;

	private FragmentActivity activity;
	private PhotosUtilsListener listener;
	private PhotosBean bean;
	private File cameraFile;
	private ResultFragment fragment;

	public PhotosUtils(Activity activity) {
		// The cast means the Activity passed in must be a FragmentActivity, or construction throws
		// ClassCastException.
		this.activity = (FragmentActivity) activity;
	}

	public void setPhotosUtilsListener(PhotosUtilsListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks for camera or album. The picked files end up in bean.paths, which keeps at most
	 * bean.maxSize entries (the oldest go first), and the listener gets the bean.
	 */
	public void chooseType(PhotosBean bean) {
		// Kept for onResult. A second chooseType before the first result replaces it.
		this.bean = bean;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_photo_utils);
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every button dismisses the dialog, so cancel just closes it without starting a
				// pick.
				dialog.dismiss();
				if (v.getId() == R.id.paizhao) {
					fromCamera();
				} else if (v.getId() == R.id.xiangce) {
					fromAlbum();
				}
			}
		};
		dialog.findViewById(R.id.paizhao).setOnClickListener(l);
		dialog.findViewById(R.id.xiangce).setOnClickListener(l);
		dialog.findViewById(R.id.cancel).setOnClickListener(l);
		dialog.show();
	}

	private void fromCamera() {
		File dir = new File(Utils.CACHE_FILE_PATH);
		dir.mkdirs();
		// The name is the current time in milliseconds, so each shot gets a new file. EXTRA_OUTPUT
		// has the camera write the full picture there.
		cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
		Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		start(in, REQUEST_CAMERA);
	}

	private void fromAlbum() {
		Intent in = new Intent(Intent.ACTION_GET_CONTENT);
		in.setType("image/*");
		// Multiple selection is offered only when the bean can hold more than one path. The picker
		// may still ignore the extra.
		if (bean.maxSize > 1) {
			in.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		start(in, REQUEST_ALBUM);
	}

	private void start(Intent in, int requestCode) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// One fragment per pick; it is removed again in onResult. Its tag includes this object's
		// hash, so two PhotosUtils on one activity do not share a fragment.
		if (fragment == null) {
			fragment = new ResultFragment();
			fragment.utils = this;
			fm.beginTransaction().add(fragment, "PhotosUtils@" + hashCode()).commitAllowingStateLoss();
			// Runs the add at once, so the fragment is attached before startActivityForResult is
			// called on it.
			fm.executePendingTransactions();
		}
		try {
			// Because the picker is started from the fragment, the result comes back to the
			// fragment's onActivityResult rather than the activity's.
			fragment.startActivityForResult(in, requestCode);
		} catch (ActivityNotFoundException e) {
			UIHelper.showToast(activity, "没有可用的程序");
		}
	}

	private void onResult(int requestCode, int resultCode, Intent data) {
		// The fragment is removed first, whatever the outcome, so a cancel also detaches it and
		// the next pick makes a new one.
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
		fragment = null;
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		ArrayList<String> picked = new ArrayList<String>();
		if (requestCode == REQUEST_CAMERA) {
			// A camera that returns OK but writes nothing leaves an empty file, which is not
			// reported.
			if (cameraFile != null && cameraFile.length() > 0) {
				picked.add(cameraFile.getPath());
			}
		} else if (data != null) {
			ArrayList<Uri> uris = new ArrayList<Uri>();
			// Several picks arrive as ClipData, while a single pick may set only getData, so both
			// are read.
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					uris.add(clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			for (int i = 0; i < uris.size(); i++) {
				// The index gives different names to copies made in the same millisecond.
				String path = toFile(uris.get(i), i);
				if (path != null) {
					picked.add(path);
				}
			}
		}
		if (picked.isEmpty()) {
			return;
		}
		// Because bean.crop sits in the loop condition, nothing is cropped when it is off.
		for (int i = 0; i < picked.size() && bean.crop; i++) {
			picked.set(i, crop(picked.get(i), bean.width, bean.height));
		}
		bean.paths.addAll(picked);
		// Example: maxSize 3, paths holding a and b, and new picks c and d: after addAll there are
		// four entries, and removing index 0 leaves b, c, d. A maxSize of 0 or less counts as 1.
		while (bean.paths.size() > Math.max(bean.maxSize, 1)) {
			bean.paths.remove(0);
		}
		if (listener != null) {
			listener.onPhotosBeanChange(bean);
		}
	}

	/**
	 * A file uri is used as it is; any other uri is copied into the cache directory. Null when it
	 * can not be read.
	 */
	private String toFile(Uri uri, int index) {
		// A file uri already names a readable path, so no copy is made.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		try {
			InputStream in = activity.getContentResolver().openInputStream(uri);
			File dir = new File(Utils.CACHE_FILE_PATH);
			dir.mkdirs();
			// The file gets a .jpg name whatever the source format, and the bytes are copied
			// unchanged.
			File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			return file.getPath();
		} catch (IOException e) {
			Log.e("PhotosUtils", "read " + uri, e);
			return null;
		}
	}

	/**
	 * Cuts the centre of the picture to the aspect of width x height, scales it to exactly that
	 * size and saves it as a new JPEG in the cache directory. The original path is kept when the
	 * picture can not be decoded or saved.
	 */
	private static String crop(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// Finds the largest power-of-two sample that still keeps both sides at least width x
		// height. Example: 4000 x 3000 to 800 x 600: 2000 x 1500 and 1000 x 750 still hold, 500 x
		// 375 would not, so sample is 4.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return path;
		}
		// The larger ratio makes sure the target is fully covered, and the excess on the other
		// axis is cut off. Example: a 1000 x 500 source to 300 x 300 gives scale 0.6 and a 500 x
		// 500 window starting at x 250, y 0.
		float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
		int cw = Math.round(width / scale), ch = Math.round(height / scale);
		int x = (src.getWidth() - cw) / 2, y = (src.getHeight() - ch) / 2;
		Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(src, new Rect(x, y, x + cw, y + ch), new Rect(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		// The source is freed once drawn, and out is freed in finally whether or not saving works.
		src.recycle();
		File file = new File(Utils.CACHE_FILE_PATH, "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			new File(Utils.CACHE_FILE_PATH).mkdirs();
			OutputStream os = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
			return file.getPath();
		} catch (IOException e) {
			Log.e("PhotosUtils", "crop " + path, e);
			return path;
		} finally {
			out.recycle();
		}
	}

	/**
	 * Gets the same bean that was passed to chooseType, after its paths changed.
	 */
	public interface PhotosUtilsListener {
		void onPhotosBeanChange(PhotosBean bean);
	}

	/**
	 * Receives the picker result. Made again by the system after a restart of the activity, it
	 * has no PhotosUtils and drops the result.
	 */
	public static class ResultFragment extends Fragment {

		PhotosUtils utils;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (utils != null) {
				utils.onResult(requestCode, resultCode, data);
			}
		}
	}
}
