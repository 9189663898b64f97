/*
 * Sends an HttpRequest on AsyncTask's thread pool and passes the status and text to JsonResponse
 * on the main thread; any exception becomes code -1 with the exception text, so onCompleted always
 * runs.
 */
package com.jalronor.net;

import android.os.AsyncTask;

/**
 * 异步发送 HttpRequest，结果在主线程交给 JsonResponse
 */
public class HttpClient {

	public static void request(final HttpRequest req, final JsonResponse resp) {
		new AsyncTask<Void, Void, HttpHelper.Response>() {
			@Override
			protected HttpHelper.Response doInBackground(Void... v) {
				try {
					return req.send();
				} catch (Exception e) {
					return new HttpHelper.Response(-1, e.toString());
				}
			}

			@Override
			protected void onPostExecute(HttpHelper.Response r) {
				resp.onCompleted(r.code, r.text);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
