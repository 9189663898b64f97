/*
 * Office release screen with two tabs: listings sourced from individuals and from developers.
 * ReleaseActivityBase sends ok clicks and activity results to whichever tab is showing.
 */
package com.ixvenor.agent.activity.release;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.release.ReleaseOfficeFragment;
import com.ixvenor.agent.fragment.release.ReleaseOfficeFragment_;
import com.ixvenor.agent.fragment.release.ReleaseOfficeWithDevelopersFragment;
import com.ixvenor.agent.fragment.release.ReleaseOfficeWithDevelopersFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ReleaseOfficeActivity extends ReleaseActivityBase
{

	@Override
	public void getTabList()
	{
		office = new ReleaseOfficeFragment_();
		developers = new ReleaseOfficeWithDevelopersFragment_();
		// Add order fixes tab order: index 0 is the individual form and index 1 the developer
		// form, matching tab.getShowIndex().
		childFragment.add(new TabViewItem("来源个人", office));
		childFragment.add(new TabViewItem("来源开发商", developers));
	}

	ReleaseOfficeWithDevelopersFragment developers;
	ReleaseOfficeFragment office;

	@Override
	public String getTitleName()
	{
		return "买入写字楼";
	}
}
