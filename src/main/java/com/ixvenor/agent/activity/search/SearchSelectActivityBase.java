/*
 * Base for tabbed search-filter screens: subclasses fill childFragment in initChildren, which
 * afterView calls before building the title and the tab pager. Selecting a tab makes its fragment
 * reload through readData, and activity results go to whichever tab is showing. Screens that add
 * no tabs show only the title.
 */
package com.ixvenor.agent.activity.search;

import android.content.Intent;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.search.SearchSelectFragmentBase;
import com.ixvenor.agent.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class SearchSelectActivityBase extends AnnotationsActivityBase {
	@ViewById
	TabView tab;

	List<TabViewItem> childFragment = new ArrayList<TabViewItem>();

	@Override
	protected void afterView() {
		// This must come first, because the tab setup below is skipped while childFragment is
		// empty.
		initChildren();
		// Appending an empty string turns a null title into the text "null" instead of passing
		// null.
		title.init(getTitleName() + "", true);
		if (Judge.ListNotNull(childFragment)) {
			tab.setData(childFragment, getSupportFragmentManager());
			tab.setOnViewPagerChangeLinstener(new TabView.OnViewPagerChangeLinstener() {

				@Override
				public void onPageSelected(int position) {
					try {
						// Each tab fragment is cast to SearchSelectFragmentBase; a fragment of
						// another type throws, and the catch only logs it.
						SearchSelectFragmentBase f = (SearchSelectFragmentBase) childFragment
								.get(position).fragment;
						f.readData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageScrollStateChanged(int state) {

				}
			});
		}
	}

	class ReleaseItem {
		public ReleaseItem(SearchSelectFragmentBase fragment, String title,
				TextView button) {
			this.fragment = fragment;
			this.title = title;
			this.button = button;
		}

		public SearchSelectFragmentBase fragment;
		public String title;
		public TextView button;

	}

	public abstract void initChildren();

	public abstract String getTitleName();

	public SearchSelectFragmentBase getShowChild() {
		// Returns null when there are no tabs or the tab view is not bound; otherwise returns the
		// fragment at the tab view's shown index.
		if (Judge.ListNotNull(childFragment) && tab != null) {
			return (SearchSelectFragmentBase) childFragment
					.get(tab.getShowIndex()).fragment;
		}
		return null;
	}

	@Override
	public int getViewId() {
		return R.layout.activity_search_select_base;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getShowChild() != null) {
			getShowChild().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
