/*
 * Activity base that supplies a common layout with a title bar and a ScrollView content area. A
 * subclass can inflate its own layout into that area by overriding getLayoutResId. The title text
 * is the activity's own title.
 */
package com.ixvenor.agent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ScrollView;

public abstract class CustomTitleActivity extends ActivityBase{
	private final static String TAG = CustomTitleActivity.class.getSimpleName();
	protected ScrollView mContentView;
	@Deprecated
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Deprecated
	@Override
	public int getViewId() {
		// Subclasses rely on this layout providing R.id.title and a ScrollView with id
		// R.id.content.
		return R.layout.activity_custom_title_base;
	}
	@Override
	protected void superInit() {
		super.superInit();
		mContentView = (ScrollView) findViewById(R.id.content);
		
		setTitle(super.getTitle());
		title.init((String) super.getTitle(), true);
		
		// The default of 0 means a subclass that does not override getLayoutResId gets an empty
		// content area.
		int resid = getLayoutResId();
		if(resid != 0){
			// Inflating with mContentView as root attaches the view to the ScrollView, which
			// accepts only one direct child, so the subclass layout needs a single root.
			LayoutInflater.from(this).inflate(resid, mContentView);
		}
	}
	protected int getLayoutResId() {
		return 0;
	}
	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {
		Log.d(TAG, "IntialComponent()");
	}
	@Override
	public void IntialListener(Bundle savedInstanceState) throws Exception {
		Log.d(TAG, "IntialListener()");
	}
	
	
}
