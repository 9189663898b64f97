/*
 * Shop release screen with two tabs: listings sourced from individuals and from developers.
 * ReleaseActivityBase sends ok clicks and activity results to whichever tab is showing.
 */
package com.ixvenor.agent.activity.release;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.release.ReleaseShopFragment;
import com.ixvenor.agent.fragment.release.ReleaseShopFragment_;
import com.ixvenor.agent.fragment.release.ReleaseShopWithDevelopersFragment;
import com.ixvenor.agent.fragment.release.ReleaseShopWithDevelopersFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ReleaseShopActivity extends ReleaseActivityBase
{

	@Override
	public void getTabList()
	{
		shop = new ReleaseShopFragment_();
		shopWithDevelopers = new ReleaseShopWithDevelopersFragment_();
		// Add order fixes tab order: index 0 is the individual form and index 1 the developer
		// form, matching tab.getShowIndex().
		childFragment.add(new TabViewItem("来源个人", shop));
		childFragment.add(new TabViewItem("来源开发商", shopWithDevelopers));
	}

	@Override
	public String getTitleName()
	{
		return "买入商铺";
	}

	ReleaseShopFragment shop;
	ReleaseShopWithDevelopersFragment shopWithDevelopers;

}
