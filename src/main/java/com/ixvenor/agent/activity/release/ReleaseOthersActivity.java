/*
 * Release screen for other property types; getTabList adds nothing, so no form is shown and ok
 * does nothing.
 */
package com.ixvenor.agent.activity.release;

import org.androidannotations.annotations.EActivity;

@EActivity
public class ReleaseOthersActivity extends ReleaseActivityBase
{

	@Override
	public void getTabList()
	{

	}

	@Override
	public String getTitleName()
	{
		return "发布其他";
	}
}
