/*
 * Hosts a WebViewFragment under a title taken from the "title" extra and sends the back key to the
 * fragment first. When a page opened from a push is finished and no main activity is registered,
 * it launches the start screen.
 */
package com.ixvenor.agent.activity.web;

import android.content.Intent;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.StartActivity_;
import com.ixvenor.agent.fragment.WebViewFragment;
import com.ixvenor.agent.fragment.WebViewFragment_;

import org.androidannotations.annotations.EActivity;

/***
 * webView 加载网页activity
 * 
 */

@EActivity()
public class WebViewActivity extends AnnotationsActivityBase
{

	@Override
	public int getViewId()
	{
		return R.layout.activity_base;
	}

	@Override
	protected void afterView()
	{
		String titlestr = getIntent().getStringExtra("title");
		title.init(titlestr, true);
		fragment = new WebViewFragment_();
		replace(R.id.content, fragment);
	}

	/**
	 * webView回退
	 */
	@Override
	public void onBackPressed()
	{
		// The fragment returns true when it has nothing left to go back to; only then, or when
		// there is no fragment, does the activity close.
		if (fragment == null || fragment.onBackPressed())
		{
			super.onBackPressed();
		}
	}
	@Override
	public void finish()
	{
		// The check runs before super.finish(), so the start screen is launched while this
		// activity still exists.
		if(getIntent().getBooleanExtra("isFromPush", false) && (AppContext.getApp()==null || AppContext.getApp().getMainActivity() ==null)){
			startActivity(new Intent(this,StartActivity_.class));
		}
		super.finish();
	}

	WebViewFragment fragment;

}
