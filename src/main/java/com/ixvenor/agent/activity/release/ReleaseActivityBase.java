/*
 * Shared screen for publishing a listing through one or more tabbed form fragments. Subclasses
 * fill childFragment in getTabList and supply a title. afterView calls getTabList before handing
 * the list to the TabView, so every tab must be added there. The ok button and activity results go
 * to whichever ReleaseFragmentBase is showing, found by the tab's current index.
 */
package com.ixvenor.agent.activity.release;

import android.content.Intent;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.release.ReleaseFragmentBase;
import com.ixvenor.agent.view.TabView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class ReleaseActivityBase extends AnnotationsActivityBase
{

	@ViewById
	TabView tab;

	@ViewById
	TextView ok;

	@Click
	public void okClicked()
	{
		if (getShowChild() != null)
		{
			getShowChild().release();
		}
	}

	/**
	 * Filled only by getTabList; list order is tab order, and getShowChild indexes it with
	 * tab.getShowIndex().
	 */
	List<TabViewItem> childFragment = new ArrayList<TabViewItem>();

	@Override
	protected void afterView()
	{
		// Must run before the list check below; a subclass that adds nothing leaves the tab view
		// with no data and no page listener.
		getTabList();
		title.init(getTitleName() + "", true);
		if (Judge.ListNotNull(childFragment))
		{
			tab.setData(childFragment, getSupportFragmentManager());
			tab.setOnViewPagerChangeLinstener(new TabView.OnViewPagerChangeLinstener()
			{
				@Override
				public void onPageSelected(int position)
				{
					try
					{
						// The selected page's fragment reloads via readData; a fragment that is
						// not a ReleaseFragmentBase throws ClassCastException, which is caught and
						// printed so paging continues.
						ReleaseFragmentBase f = (ReleaseFragmentBase) childFragment.get(position).fragment;
						f.readData();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
				{

				}

				@Override
				public void onPageScrollStateChanged(int state)
				{

				}
			});
		}
	}

	public abstract void getTabList();

	public abstract String getTitleName();

	@Override
	public int getViewId()
	{
		return R.layout.activirt_release_base;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (getShowChild() != null)
		{
			getShowChild().onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public ReleaseFragmentBase getShowChild()
	{
		if (Judge.ListNotNull(childFragment) && tab != null)
		{
			// Casts the shown item to ReleaseFragmentBase, so subclasses must add only such
			// fragments; an empty list or unbound tab gives null, which both callers check.
			return (ReleaseFragmentBase) childFragment.get(tab.getShowIndex()).fragment;
		} else
		{
			return null;
		}
	}
}
