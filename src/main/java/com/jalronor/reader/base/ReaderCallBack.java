/*
 * Callback for ConnectionTast. Only doSuccess must be written; the default failure handlers toast
 * the server's error message or the given text when a context is known.
 */
package com.jalronor.reader.base;

import android.content.Context;

import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;

/**
 * ConnectionTast 的回调，均在主线程执行
 */
public abstract class ReaderCallBack {

	/** For the default failure toasts; ConnectionTast fills it in when none was given. */
	Context context;
	/**
	 * Package-private so ConnectionTast can read it; needDialog(false) turns the dialog off.
	 */
	boolean dialog = true;

	public ReaderCallBack() {
	}

	public ReaderCallBack(Context context) {
		this.context = context;
	}

	/**
	 * Whether ConnectionTast shows a progress dialog (default true).
	 */
	public ReaderCallBack needDialog(boolean need) {
		this.dialog = need;
		return this;
	}

	public void doStart() {
	}

	public abstract void doSuccess(ReaderBase reader);

	public void doFail(ReaderBase reader) {
		// Stays silent when the server gave no message, as with bare values or an unarmed reader.
		if (context != null && reader != null && reader.data != null && Judge.StringNotNull(reader.data.errorMessage)) {
			UIHelper.showToast(context, reader.data.errorMessage);
		}
	}

	/**
	 * Any failure: network, HTTP status or other.
	 */
	public void doException(String msg) {
		if (context != null && Judge.StringNotNull(msg)) {
			UIHelper.showToast(context, msg);
		}
	}
}
