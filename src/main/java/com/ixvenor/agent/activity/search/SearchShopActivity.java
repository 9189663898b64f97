/*
 * Shop search screen with a fixed title; it adds no tabs, so the select base shows only the title.
 */
package com.ixvenor.agent.activity.search;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SearchShopActivity extends SearchSelectActivityBase {

	@Override
	public void initChildren() {
	}

	@Override
	public String getTitleName() {
		return "搜索商铺";
	}
}
