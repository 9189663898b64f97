/*
 * Runs a ready ReaderBase by wrapping it in a ReaderTast that forwards each outcome to a
 * ReaderCallBack. A progress dialog is shown around the request only when the callback asks for
 * one and the context is an Activity. The task is started from the main looper.
 */
package com.jalronor.reader.base;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.jalronor.utils.UIHelper;

/**
 * 执行一个已构建好的请求，可在任意线程调用；回调在主线程执行
 */
public class ConnectionTast {

	private Context ctx;

	/**
	 * @param ctx may be null; a progress dialog is shown only on an Activity
	 */
	public ConnectionTast(Context ctx) {
		this.ctx = ctx;
	}

	public void excute(final ReaderBase reader, final ReaderCallBack cb) {
		if (cb.context == null) {
			// Lets the callback's default failure toasts use this context.
			cb.context = ctx;
		}
		final boolean dialog = cb.dialog && ctx instanceof Activity;
		final ReaderTast task = new ReaderTast() {
			@Override
			public ReaderBase doReader(String... params) {
				return reader;
			}

			@Override
			public void doStart() {
				if (dialog) {
					UIHelper.showDialog(ctx);
				}
				cb.doStart();
			}

			@Override
			public void doComplete(ReaderBase r) {
				if (dialog) {
					// doComplete runs before any result callback, so the dialog is already gone
					// when the callback reacts.
					UIHelper.dismissDialog();
				}
			}

			@Override
			public void doSuccess(ReaderBase r) {
				cb.doSuccess(r);
			}

			@Override
			public void doFail(ReaderBase r) {
				cb.doFail(r);
			}

			@Override
			public void doException() {
				cb.doException(NET_ERROR);
			}

			@Override
			public void doException(int httpStatus) {
				cb.doException("服务器异常(" + httpStatus + ")");
			}

			@Override
			public void doException(String message) {
				cb.doException(message);
			}
		};
		// Started from the main looper so that doStart and the dialog run there, whatever the
		// calling thread (ReleaseHouseService calls from its worker thread).
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
	}
}
