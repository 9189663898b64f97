/*
 * Base for the app's paged list fragments: it keeps the inherited refresh and load-more behaviour
 * and only sets the image that is shown when a list has no data.
 */
package com.ixvenor.agent.fragment;

import android.view.View;

import com.jalronor.fragment.RefreshLoadMoreListFragmentBase;
import com.ixvenor.agent.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class LoadingMoreListFragment<B> extends RefreshLoadMoreListFragmentBase<B> {

	@Override
	protected void afterView(View v) throws Exception {
		super.afterView(v);
		empty.setEmptyImageSource(R.drawable.no_data);
	}
}
