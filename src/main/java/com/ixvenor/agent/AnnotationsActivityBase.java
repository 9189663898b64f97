/*
 * Activity base for AndroidAnnotations subclasses, with the same preference and user getters as
 * ActivityBase. Title binding and subclass setup are moved to an @AfterViews hook, and the base
 * init methods are left empty.
 */
package com.ixvenor.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.view.MyTitle;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity
public abstract class AnnotationsActivityBase extends com.jalronor.base.ActivityBase{

	protected MyTitle title;
	public AnnotationsPreference_ getPreferences(){
		// Unlike ActivityBase, this never returns null: it builds a preference object on this
		// activity when the application instance is not set.
		return AppContext.getApp() == null ? new AnnotationsPreference_(this) : AppContext.getApp().getMyPreferrece();
	}
	@Override
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences("AnnotationsPreference", Context.MODE_PRIVATE);
	}

	@Override
	protected void superInit() {
		super.superInit();
	}
	public String getUserName(){
		return getUserInfo() != null ? getUserInfo().userName : "";
	}
	public UserInfo getUserInfo(){
		UserInfo userInfo = null;
		if(AppContext.getApp() != null)
			userInfo =  AppContext.getApp().getUserInfo();
		return userInfo;
	}
	protected abstract void afterView();
	/**
	 * AndroidAnnotations calls this once the views are injected, so findViewById works here. Any
	 * exception, including one thrown by a subclass's afterView, is printed and swallowed, so
	 * setup can fail without closing the screen.
	 */
	@AfterViews
	protected void initTitle(){
		try {
			title = (MyTitle) findViewById(R.id.title);
			afterView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Left empty because subclass setup happens in afterView instead.
	 */
	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {
		
	}
	@Override
	public void IntialListener(Bundle savedInstanceState) throws Exception {
		
	}
	
}
