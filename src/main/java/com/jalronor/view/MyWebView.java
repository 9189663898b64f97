/*
 * A HijackWebView with JavaScript on, which reports page start, load progress, completion and
 * errors to one IHttp listener. setUp replaces the parent's client with a subclass of
 * HijackWebViewClient, so url hijacking keeps working, and adds a chrome client for progress. Each
 * callback is skipped while no listener is set.
 */
package com.jalronor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalronor.utils.IHttp;

/**
 * 带加载进度回调的WebView，已开启JavaScript
 * 
 */
public class MyWebView extends HijackWebView {

	private IHttp mProcessListener;

	public MyWebView(Context context) {
		super(context);
		setUp();
	}

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setUp();
	}

	private void setUp() {
		getSettings().setJavaScriptEnabled(true);
		// Extending HijackWebViewClient rather than WebViewClient keeps shouldOverrideUrlLoading
		// asking the hijack listener.
		setWebViewClient(new HijackWebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (mProcessListener != null) {
					mProcessListener.OnPostStart();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mProcessListener != null) {
					mProcessListener.OnPostCompelete();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mProcessListener != null) {
					// The error code, description and failing url are joined with spaces into the
					// exception message.
					mProcessListener.OnException(new Exception(errorCode + " " + description + " " + failingUrl));
				}
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProcessListener != null) {
					// newProgress runs from 0 to 100.
					mProcessListener.OnPostProcess(newProgress);
				}
			}
		});
	}

	/**
	 * Can be set at any time; the callbacks read the field when they fire.
	 */
	public void setProcessListener(IHttp processListener) {
		this.mProcessListener = processListener;
	}
}
