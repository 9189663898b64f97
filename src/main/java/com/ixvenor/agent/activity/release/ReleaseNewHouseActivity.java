/*
 * New-house release screen with a single tab holding the sell-new-house form. Unlike the
 * second-hand screen, its fragment is flagged with setCache(true) before it is added.
 */
package com.ixvenor.agent.activity.release;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.release.ReleaseSellNewHouseFragment;
import com.ixvenor.agent.fragment.release.ReleaseSellNewHouseFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ReleaseNewHouseActivity extends ReleaseActivityBase
{

	@Override
	public void getTabList()
	{
		newHouse = new ReleaseSellNewHouseFragment_();
		// Set inside getTabList, which afterView calls before the list reaches the TabView.
		newHouse.setCache(true);
		childFragment.add(new TabViewItem("卖新房", newHouse));
	}

	ReleaseSellNewHouseFragment newHouse;

	@Override
	public String getTitleName()
	{
		return "买入新房";
	}

}
