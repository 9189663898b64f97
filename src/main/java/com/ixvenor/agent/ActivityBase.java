/*
 * Gives activities access to the app's shared preferences and the logged-in user, both read from
 * the AppContext singleton. Each getter returns null, or an empty user name, while that singleton
 * is not yet set.
 */
package com.ixvenor.agent;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.view.MyTitle;

public abstract class ActivityBase extends com.jalronor.base.ActivityBase{

	protected MyTitle title;
	public AnnotationsPreference_ getPreferences(){
		return AppContext.getApp() == null ? null : AppContext.getApp().getMyPreferrece();
	}
	@Override
	public SharedPreferences getSharedPreferences() {
		return getSharedPreferences("AnnotationsPreference", Context.MODE_PRIVATE);
	}
	@Override
	protected void superInit() {
		super.superInit();
		// Runs after the parent's init. title stays null if the current layout has no R.id.title
		// view.
		title = (MyTitle) findViewById(R.id.title);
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

}
