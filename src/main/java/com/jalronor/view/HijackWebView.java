/*
 * A WebView in which a listener can take over link navigation. Both constructors install
 * HijackWebViewClient, which asks mHijackPost on every navigation. MyWebView replaces that client
 * with a subclass of HijackWebViewClient, which keeps this behaviour.
 */
package com.jalronor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 可拦截跳转的WebView
 * 
 */
public class HijackWebView extends WebView {

	private IHijackPost mHijackPost;

	public HijackWebView(Context context) {
		super(context);
		setWebViewClient(new HijackWebViewClient());
	}

	public HijackWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new HijackWebViewClient());
	}

	public void setHijackPostListener(IHijackPost hijackPost) {
		this.mHijackPost = hijackPost;
	}

	/**
	 * Asks the listener first; a url it handles is not loaded. Any other url loads in this view.
	 */
	protected class HijackWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With no listener, or a listener that returns false, the result is false, and the
			// WebView loads the url itself.
			return mHijackPost != null && mHijackPost.Hijack(url);
		}
	}

	public interface IHijackPost {
		/**
		 * True when the url was handled and must not be loaded.
		 */
		boolean Hijack(String url);
	}
}
