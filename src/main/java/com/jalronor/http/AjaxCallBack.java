/*
 * Callback hooks for FinalHttp requests; all three do nothing by default, so subclasses override
 * only the outcomes they handle. onStart runs before the request is sent.
 */
package com.jalronor.http;

/**
 * FinalHttp 的回调，均在主线程执行
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/**
	 * @param t the response body text
	 */
	public void onSuccess(T t) {
	}

	/**
	 * @param t the connection failure (ConnectTimeoutException, HttpHostConnectException, ...),
	 *            or null when the server answered with an error status
	 * @param errorNo the HTTP status, 0 when there was no response
	 * @param strMsg the response body or the failure text
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
