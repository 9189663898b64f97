/*
 * More-conditions search screen: a single tab holding a SearchSelectMoreFragment under a fixed
 * title.
 */
package com.ixvenor.agent.activity.search;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.search.SearchSelectMoreFragment;
import com.ixvenor.agent.fragment.search.SearchSelectMoreFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SearchSelectMoreActvity extends SearchSelectActivityBase {

	SearchSelectMoreFragment fragment;

	@Override
	public void initChildren() {
		// The generated subclass is what gets added, so its annotation-driven setup runs when the
		// tab shows it.
		fragment = new SearchSelectMoreFragment_();
		childFragment.add(new TabViewItem("更多条件", fragment));
	}

	@Override
	public String getTitleName() {
		return "搜索房源";
	}
}
