/*
 * Hooks afterView into FragmentBase's once-per-new-view onViewLoaded step; an exception from
 * afterView is printed and swallowed, so onLoaded and the load listener still run.
 */
package com.jalronor.annotactions;

import android.view.View;

import com.jalronor.base.FragmentBase;

/**
 * Base of the AndroidAnnotations fragments. afterView runs once per new view, after the
 * generated subclass has bound the @ViewById fields.
 */
public abstract class AnnotationsFragmentBase extends FragmentBase {

	@Override
	protected void onViewLoaded(View root) {
		super.onViewLoaded(root);
		try {
			afterView(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void afterView(View root) throws Exception {
	}
}
