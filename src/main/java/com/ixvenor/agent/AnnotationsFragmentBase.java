/*
 * Fragment counterpart of the annotation activity base, giving fragments the same preferences and
 * current-user lookups through the AppContext singleton. Each lookup goes through the hosting
 * activity or the application instance.
 */
package com.ixvenor.agent;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.UserInfo;

import org.androidannotations.annotations.EFragment;

@EFragment()
public abstract class AnnotationsFragmentBase extends com.jalronor.annotactions.AnnotationsFragmentBase{

	@Override
	public SharedPreferences getSharedPreferences() {
		// Returns null while the fragment is not attached to an activity.
		return getActivity() == null ? null : getActivity().getSharedPreferences("AnnotationsPreference", Context.MODE_PRIVATE);
	}
	public AnnotationsPreference_ getPreferences(){
		// The fallback is built on getActivity(), so it depends on the fragment being attached
		// when the application instance is missing.
		return AppContext.getApp() == null ? new AnnotationsPreference_(getActivity()) : AppContext.getApp().getMyPreferrece();
	}
	public UserInfo getUserInfo(){
		UserInfo userInfo = null;
		if(AppContext.getApp() != null)
			userInfo =  AppContext.getApp().getUserInfo();
		return userInfo;
	}
	public String getUserName(){
		return getUserInfo() != null ? getUserInfo().userName : "";
	}
}
