/*
 * AsyncTask that runs the ReaderBase returned by doReader in the background and sorts the result
 * into one outcome, kept in fields that onPostExecute reads on the main thread. doStart runs
 * before the request; afterwards doComplete always runs first, then exactly one of doSuccess,
 * doFail or a doException overload. The default handlers toast through getContext, which returns
 * null here, so toasts appear only when a subclass returns a context.
 */
package com.jalronor.reader.base;

import android.content.Context;
import android.os.AsyncTask;

import com.jalronor.net.HttpHelper;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Log;
import com.jalronor.utils.UIHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 后台执行 doReader 返回的请求。结果先交给 doComplete，再交给 doSuccess、doFail 或 doException 之一
 */
public abstract class ReaderTast extends AsyncTask<String, Void, ReaderBase> {

	static final String NET_ERROR = "网络不可用，请检查网络设置";

	private static final int SUCCESS = 0, FAIL = 1, IO_ERROR = 2, HTTP_ERROR = 3, ERROR = 4;

	private int outcome;
	private int httpStatus;
	private String errorText;

	public ReaderTast() {
	}

	/**
	 * Runs in the background; builds the reader from the execute parameters.
	 */
	public abstract ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception;

	/**
	 * HTTP 2xx with IsSuccess true.
	 */
	public abstract void doSuccess(ReaderBase r);

	public void doStart() {
	}

	/**
	 * Called first in every outcome; r is null when no response was obtained.
	 */
	public void doComplete(ReaderBase r) {
	}

	/**
	 * HTTP 2xx without IsSuccess true (bare values, empty bodies, IsSuccess false), or a reader
	 * that was never armed by init(..).
	 */
	public void doFail(ReaderBase r) {
		if (r != null && r.data != null && Judge.StringNotNull(r.data.errorMessage)) {
			toast(r.data.errorMessage);
		}
	}

	/**
	 * The server could not be reached or the connection failed (IO, timeout).
	 */
	public void doException() {
		toast(NET_ERROR);
	}

	/**
	 * The server answered with a status that is not 2xx.
	 */
	public void doException(int httpStatus) {
		toast("服务器异常(" + httpStatus + ")");
	}

	/**
	 * Any other failure (doReader, parsing).
	 */
	public void doException(String message) {
		Log.e("ReaderTast", message);
	}

	public void toast(String msg) {
		if (getContext() != null) {
			UIHelper.showToast(getContext(), msg);
		}
	}

	public Context getContext() {
		return null;
	}

	@Override
	protected void onPreExecute() {
		doStart();
	}

	@Override
	protected ReaderBase doInBackground(String... params) {
		ReaderBase r = null;
		try {
			r = doReader(params);
			if (r == null) {
				outcome = ERROR;
				errorText = "doReader returned no reader";
				return null;
			}
			// An unarmed reader is returned without being sent and is reported as a failure.
			if (!r.armed) {
				outcome = FAIL;
				return r;
			}
			HttpHelper.Response res = r.request();
			// Any status outside 200 to 299, such as 404 or 500, goes to doException(int) without
			// parsing the body.
			if (res.code < 200 || res.code >= 300) {
				outcome = HTTP_ERROR;
				httpStatus = res.code;
				return r;
			}
			r.initData(res.text);
			// A 200 response with [1,2] or an empty body leaves data null and counts as FAIL.
			outcome = r.data != null && r.data.isSuccess ? SUCCESS : FAIL;
			return r;
		} catch (IOException e) {
			// This also covers the connect exceptions from HttpHelper; null is returned, so
			// doComplete receives no reader.
			e.printStackTrace();
			outcome = IO_ERROR;
			return null;
		} catch (Exception e) {
			// Other failures, such as a body that starts with { but is not valid JSON, keep the
			// reader, so originData is still available.
			e.printStackTrace();
			outcome = ERROR;
			errorText = e.toString();
			return r;
		}
	}

	@Override
	protected void onPostExecute(ReaderBase r) {
		doComplete(r);
		if (outcome == SUCCESS) {
			doSuccess(r);
		} else if (outcome == FAIL) {
			doFail(r);
		} else if (outcome == IO_ERROR) {
			doException();
		} else if (outcome == HTTP_ERROR) {
			doException(httpStatus);
		} else {
			doException(errorText);
		}
	}
}
