/*
 * Lets the user pick images from any folder on external storage and returns the picks in a
 * PhotosBean. afterView starts a background thread that queries MediaStore for JPEG and PNG
 * images, groups their paths by parent folder into mImageFloders and adds up per-folder counts in
 * totalCount. When the scan ends it posts to mHandler, which on the UI thread fills the grid from
 * the newest image's folder and builds the folder popup. Picking a folder in the popup calls
 * selected, which rebuilds the adapter for that folder. The title's confirm button returns the
 * adapter's current selection to the caller.
 */
package com.ixvenor.agent.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.bean.ImageFloder;
import com.jalronor.bean.PhotosBean;
import com.jalronor.imageloader.ListImageDirPopupWindow;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.SelectAllImgAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 从所有相片里选择
 */
@EActivity
public class SelectAllImgActivity extends AnnotationsActivityBase implements
		ListImageDirPopupWindow.OnImageDirSelected {

	@ViewById
	GridView mGirdView;

	/**
	 * Selection limit passed to each adapter; it is replaced by PhotosBean.maxSize when the extra
	 * is present.
	 */
	public int maxSize = 1;
	/**
	 * Earlier picks are applied to every new adapter, so switching folders keeps them marked.
	 */
	private ArrayList<String> lastImgs = new ArrayList<String>();

	/**
	 * Holds folder paths already counted during the scan, so each folder gives only one
	 * ImageFloder entry.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();
	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

	private ProgressDialog mProgressDialog;
	private File mImgDir;
	private List<String> mImgs;
	/**
	 * The grid lists only the .jpg, .png and .jpeg files the scan counts.
	 */
	private FilenameFilter imageFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			if (filename.endsWith(".jpg") || filename.endsWith(".png")
					|| filename.endsWith(".jpeg"))
				return true;
			return false;
		}
	};

	@ViewById
	RelativeLayout mBottomLy;

	@ViewById
	TextView choose_dir;
	@ViewById
	TextView total_count;

	/**
	 * Running sum of per-folder image counts from the scan; selected shows the chosen folder's own
	 * count instead.
	 */
	int totalCount = 0;

	private int mScreenHeight;

	private ListImageDirPopupWindow mListImageDirPopupWindow;

	/**
	 * Built in a field initializer, so it posts to the thread that creates the activity;
	 * handleMessage ignores the message code and treats any message as scan finished.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.dismiss();
			data2View();
			initListDirPopupWindw();
		}
	};

	private SelectAllImgAdapter mAdapter;

	@Override
	protected void afterView() {

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// Kept for sizing the folder popup in initListDirPopupWindw.
		mScreenHeight = outMetrics.heightPixels;

		// The PhotosBean extra carries earlier picks and the selection limit. Without it, an empty
		// bean carries the picks back, maxSize stays 1 and lastImgs stays empty.
		photos = (PhotosBean) getIntent().getSerializableExtra("PhotosBean");

		if (photos != null) {
			if (Judge.ListNotNull(photos.paths)) {
				lastImgs = photos.paths;
			}
			maxSize = photos.maxSize;
		} else {
			photos = new PhotosBean(null, null);
		}
		
		// Confirm does nothing until a scan has built an adapter; otherwise the current selection
		// replaces photos.paths and goes back with RESULT_OK.
		title.init("选取图片", true, "确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mAdapter != null && mAdapter.getmSelectedImage() != null) {
					Intent in = new Intent();
					photos.paths=(ArrayList<String>) mAdapter.getmSelectedImage();
					in.putExtra("PhotosBean", photos);
					in.putExtra("tag", photos.TAG);
					setResult(RESULT_OK, in);
					finish();
				}
			}
		});
		// The popup is created only after the scan, so the bottom bar's click handler from
		// initEvent must check for null.
		getImages();
		initEvent();

	}

	@Override
	public int getViewId() {
		return R.layout.activity_get_allimg;
	}

	/**
	 * mImgDir is the folder of the first non-empty path in the cursor, which is sorted by
	 * DATE_MODIFIED descending, so it is the newest image's folder; it stays null only when no row
	 * had a path.
	 */
	private void data2View() {
		if (mImgDir == null) {
			Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// list returns bare file names, so the adapter also gets the folder's absolute path to
		// build full paths.
		mImgs = Arrays.asList(mImgDir.list(imageFilter));

		mAdapter = new SelectAllImgAdapter(getApplicationContext(), mImgs,
				R.layout.image_loader_grid_item,mImgDir.getAbsolutePath(),maxSize);
		if (Judge.ListNotNull(lastImgs)) {
			mAdapter.setmSelectedImage(lastImgs);
		}
		mGirdView.setAdapter(mAdapter);
		total_count.setText(totalCount + "张");
	}

	private void initListDirPopupWindw() {
		// Popup is full width and 70% of screen height, e.g. a 1920 px screen gives 1344 px.
		mListImageDirPopupWindow = new ListImageDirPopupWindow(
				WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
				mImageFloders, LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.image_loader_list_dir, null));

		// Undoes the 0.3 alpha dimming that the bottom bar click applies when it opens the popup.
		mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择文件夹的回调
		mListImageDirPopupWindow.setOnImageDirSelected(this);
	}

	/**
	 * 利用ContentProvider扫描手机中的所有图片
	 */
	private void getImages() {
		// Without mounted storage no dialog is shown and no message is posted, so the grid and
		// popup are never built.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}

		// 显示进度条
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

		new Thread(new Runnable() {
			@Override
			public void run() {
				String firstImage = null;

				// Only the DATA column is read; rows are filtered by MIME type and sorted newest
				// first.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = getContentResolver();

				// 只查询jpeg和png的图片
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED + " desc");
				Log.e("TAG", mCursor.getCount() + "");

				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if (Judge.StringNotNull(path)) {
						// mImgDir is set before the null and unreadable folder checks below, so
						// the default folder is chosen even if those checks skip it.
						if (firstImage == null) {
							// 拿到第一张图片的路径
							firstImage = path;
							mImgDir = new File(path).getParentFile();
						}

						// 获取该图片的父路径名
						File parentFile = new File(path).getParentFile();
						if (parentFile == null) {
							continue;
						}
						// A folder whose listing returns null is skipped and not counted.
						if (parentFile.list() == null) {
							continue;
						}
						String dirPath = parentFile.getAbsolutePath();

						ImageFloder imageFloder = null;
						// 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当恐怖的~~）
						if (mDirPaths.contains(dirPath)) {
							// Later images in a folder already counted are skipped, because the
							// count below comes from listing the whole folder.
							continue;
						} else {
							mDirPaths.add(dirPath);
							// 初始化imageFloder
							imageFloder = new ImageFloder();
							imageFloder.setDir(dirPath);
							imageFloder.setFirstImagePath(path);
						}

						int picSize = 0;
						FilenameFilter temp = new FilenameFilter() {
							public boolean accept(File dir, String filename) {
								if (filename.endsWith(".jpg")
										|| filename.endsWith(".png")
										|| filename.endsWith(".jpeg"))
									return true;
								return false;
							}
						};

						if (temp != null) {
							// The count comes from file extensions on disk, not from the cursor; a
							// folder holding 3 .jpg files and 1 .gif counts 3.
							picSize = parentFile.list(temp).length;
						}
						totalCount += picSize;

						imageFloder.setCount(picSize);
						mImageFloders.add(imageFloder);

						// 记录图片最多的文件夹中的图片数量
						if (picSize > mPicsSize) {
							// Tracks the largest single-folder count seen in the scan.
							mPicsSize = picSize;
						}

					}

				}
				// The thread posts to mHandler only after the loop, so the grid and popup use the
				// finished folder list and total.
				mCursor.close();

				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;

				// 通知Handler扫描图片完成
				mHandler.sendEmptyMessage(0x110);
			}
		}).start();

	}

	/**
	 * 图片最多的文件夹中的图片数量
	 */

	private int mPicsSize;

	private void initEvent() {

		/**
		 * 为底部的布局设置点击事件，弹出popupWindow
		 */
		mBottomLy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Without a finished scan there is no folder list to show.
				if (mListImageDirPopupWindow == null) {
					return;
				}
				mListImageDirPopupWindow
						.setAnimationStyle(R.style.imageloader_anim_popup_dir);
				mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

				// 设置背景颜色变暗
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = .3f;
				getWindow().setAttributes(lp);
			}
		});

	}

	PhotosBean photos;

	/**
	 * Popup callback: it rebuilds the adapter for the chosen folder with the same limit and
	 * earlier picks, shows that folder's count and name, then closes the popup.
	 */
	public void selected(ImageFloder floder) {
		mImgDir = new File(floder.getDir());
		mImgs = Arrays.asList(mImgDir.list(imageFilter));

		mAdapter = new SelectAllImgAdapter(getApplicationContext(), mImgs,
				R.layout.image_loader_grid_item,mImgDir.getAbsolutePath(),maxSize);
		mGirdView.setAdapter(mAdapter);
		if (Judge.ListNotNull(lastImgs)) {
			mAdapter.setmSelectedImage(lastImgs);
		}
		total_count.setText(floder.getCount() + "张");
		choose_dir.setText(floder.getName());
		mListImageDirPopupWindow.dismiss();

	}

}
