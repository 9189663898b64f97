/*
 * Base for background reader tasks. Toasts go to the application context when it exists, and
 * subclasses must supply doReader, which produces a reader from the params, and doSuccess, which
 * receives the finished one.
 */
package com.ixvenor.agent.reader;

import android.content.Context;

import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AppContext;

import java.io.IOException;
import java.net.SocketTimeoutException;

public abstract class ReaderTast extends com.jalronor.reader.base.ReaderTast {
	@Override
	public void toast(String msg) {
		// Without an app context the message is dropped.
		if (getContext() != null) {
			UIHelper.showToast(getContext(), msg);
		}
	}

	@Override
	public Context getContext() {
		return AppContext.getApp() != null ? AppContext.getApp() : null;
	}

	@Override
	public abstract void doSuccess(com.jalronor.reader.base.ReaderBase b);

	@Override
	public abstract com.jalronor.reader.base.ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception;
}
