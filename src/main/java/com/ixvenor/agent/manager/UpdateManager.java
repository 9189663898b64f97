/*
 * Runs an APK update. showDownloadDialog shows a non-cancelable progress dialog and starts a
 * thread that runs download. download streams the file to disk and posts progress, install or
 * failure back to the main thread through mHandler. cancelUpdate is the only state the two threads
 * share; it is set and never cleared, so one instance serves one download.
 */
package com.ixvenor.agent.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.ixvenor.agent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK into external storage behind a progress dialog, then opens the installer
 * with it. Cancelling, or a failed download, closes the dialog and calls OnDownloadListener.cancel.
 */
public class UpdateManager {
	private Context mContext;
	private OnDownloadListener onDownloadListener;
	private AlertDialog mDownloadDialog;
	private ProgressBar mProgress;
	/**
	 * Set by the cancel button; the download thread stops at its next read.
	 */
	private volatile boolean cancelUpdate = false;
	/**
	 * Bound to the main looper so every dialog and progress change runs on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}

	public void showDownloadDialog(final String apkUrl, String description) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		builder.setMessage(description);
		builder.setView(v);
		// Back presses and outside touches do not close the dialog, so the cancel button is the
		// only way to stop the download.
		builder.setCancelable(false);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelUpdate = true;
				stop();
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		new Thread() {
			@Override
			public void run() {
				download(apkUrl);
			}
		}.start();
	}

	/**
	 * Runs on the download thread. Progress, install and failure are posted to the main thread.
	 */
	private void download(String apkUrl) {
		// A fixed name at the root of external storage, so each download overwrites the previous
		// file.
		final File apk = new File(Environment.getExternalStorageDirectory(), "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			long count = 0;
			int numread;
			// cancelUpdate is checked before each read, so a cancel takes effect once the current
			// read returns.
			while (!cancelUpdate && (numread = is.read(buf)) != -1) {
				fos.write(buf, 0, numread);
				// count is a long, so count * 100 stays exact for large files: after 1,048,576 of
				// 4,194,304 bytes the bar shows 25.
				count += numread;
				// An unknown length (-1) leaves the bar at 0 until the end.
				final int progress = length > 0 ? (int) (count * 100 / length) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			conn.disconnect();
			// After a cancel, the button has already dismissed the dialog and notified the
			// listener, so nothing more is done here.
			if (!cancelUpdate) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadDialog.dismiss();
						installApk(apk);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Skipped after a cancel so the dialog is not dismissed and the listener not
					// called a second time.
					if (!cancelUpdate) {
						stop();
					}
				}
			});
		}
	}

	private void stop() {
		mDownloadDialog.dismiss();
		if (onDownloadListener != null) {
			onDownloadListener.cancel();
		}
	}

	private void installApk(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, since starting an activity from any other
		// context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}

	public interface OnDownloadListener {
		/**
		 * The download was abandoned: the user cancelled it or it failed.
		 */
		void cancel();
	}
}
