package com.ixvenor.agent.activity.search;

import org.androidannotations.annotations.EActivity;

/**
 * No tabs are added, so the base skips setting up the TabView.
 */
@EActivity
public class SearchOthersActivity extends SearchSelectActivityBase {

	@Override
	public void initChildren() {
	}

	@Override
	public String getTitleName() {
		return "搜索其他";
	}
}
