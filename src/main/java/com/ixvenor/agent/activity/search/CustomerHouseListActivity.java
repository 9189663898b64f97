/*
 * Shows the customer house list by placing a CustomerHouseListFragment into the shared base layout
 * under a fixed title.
 */
package com.ixvenor.agent.activity.search;

import android.view.View;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.fragment.CustomerHouseListFragment;
import com.ixvenor.agent.fragment.CustomerHouseListFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class CustomerHouseListActivity extends AnnotationsActivityBase {

	@ViewById
	View layout;

	@Override
	public int getViewId() {
		return R.layout.activity_base;
	}

	CustomerHouseListFragment fragment;

	@Override
	protected void afterView() {
		// The colour is an ARGB int, and the leading ff makes it fully opaque.
		layout.setBackgroundColor(0xfffaf5f4);
		fragment = new CustomerHouseListFragment_();
		title.init("客户房源", true);
		// The fragment goes into the view with id content inside activity_base, the layout that
		// getViewId returns.
		replace(R.id.content, fragment);
	}
}
