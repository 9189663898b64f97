/*
 * Runs one HTTP exchange per call on AsyncTask's thread pool through HttpHelper.send and reports
 * the outcome to an AjaxCallBack on the main thread. Headers added with addHeader apply to every
 * later request; form params and a raw HttpEntity body are alternatives, and the entity overloads
 * send no params.
 */
package com.jalronor.http;

import android.os.AsyncTask;

import com.jalronor.net.HttpHelper;
import com.jalronor.net.HttpRequest;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步 HTTP 请求，回调在主线程执行
 */
public class FinalHttp {

	private Map<String, String> headers = new LinkedHashMap<String, String>();

	public FinalHttp() {
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("GET", url, params, null, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("POST", url, params, null, null, callBack);
	}

	public <T> void put(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send("PUT", url, params, null, null, callBack);
	}

	public <T> void delete(String url, AjaxCallBack<T> callBack) {
		send("DELETE", url, null, null, null, callBack);
	}

	public <T> void post(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
		send("POST", url, null, entity, contentType, callBack);
	}

	public <T> void put(String url, HttpEntity entity, String contentType, AjaxCallBack<T> callBack) {
		send("PUT", url, null, entity, contentType, callBack);
	}

	private <T> void send(final String method, final String url, AjaxParams params, final HttpEntity entity,
			final String contentType, final AjaxCallBack<T> callBack) {
		final List<HttpRequest.FieldItem> fields = params == null ? null : params.getFields();
		// The headers are copied when the request is queued, so addHeader calls made afterwards do
		// not change a request already in flight.
		final Map<String, String> heads = new LinkedHashMap<String, String>(headers);
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				callBack.onStart();
			}

			@Override
			protected Object doInBackground(Void... v) {
				try {
					byte[] body = null;
					if (entity != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						// The entity is written fully into memory on the background thread to get
						// the byte array that HttpHelper takes.
						entity.writeTo(out);
						body = out.toByteArray();
					}
					return HttpHelper.send(method, url, heads, fields, body, contentType);
				} catch (Exception e) {
					// Any exception is returned as the result instead of thrown, so onPostExecute
					// tells failure from a Response by its type.
					return e;
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					callBack.onFailure((Exception) result, 0, result.toString());
					return;
				}
				HttpHelper.Response r = (HttpHelper.Response) result;
				// Example: 204 goes to onSuccess, while 304 or 404 go to onFailure with a null
				// throwable, the status code and the body text.
				if (r.code >= 200 && r.code < 300) {
					callBack.onSuccess((T) r.text);
				} else {
					callBack.onFailure(null, r.code, r.text);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
