/*
 * Second-hand house release screen built on ReleaseActivityBase. It has a single tab holding the
 * sell-second-hand-house form, created as the generated subclass and also kept in a field.
 */
package com.ixvenor.agent.activity.release;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.release.ReleaseSellSecondHouseFragment;
import com.ixvenor.agent.fragment.release.ReleaseSellSecondHouseFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ReleaseHomeActivity extends ReleaseActivityBase
{

	@Override
	public void getTabList()
	{
		sellSecondHouse = new ReleaseSellSecondHouseFragment_();
		childFragment.add(new TabViewItem("卖二手房", sellSecondHouse));
	}

	ReleaseSellSecondHouseFragment sellSecondHouse;

	@Override
	public String getTitleName()
	{
		return "买入二手房";
	}
}
