/*
 * Builds a tab page in code. setData replaces all children with a StatusBarView strip and a
 * ViewPager below it, and wires taps to setCurrentItem. Page events move the strip and are then
 * forwarded to the optional listener. The listener is read at event time, so it may be set before
 * or after setData.
 */
package com.ixvenor.agent.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.TabViewItem;

import java.util.List;

/**
 * A StatusBarView title strip over a ViewPager of the items' fragments. Tapping a title or
 * swiping changes the page; the strip follows the page, and page events go to the listener.
 */
public class TabView extends LinearLayout {
	private StatusBarView bar;
	private ViewPager pager;
	private OnViewPagerChangeLinstener onViewPagerChangeLinstener;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setData(final List<TabViewItem> items, FragmentManager fm) {
		// Calling setData again drops the old strip and pager and builds new ones.
		removeAllViews();
		String[] titles = new String[items.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = items.get(i).title;
		}
		bar = new StatusBarView(getContext());
		bar.setTitles(titles);
		addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// FragmentPagerAdapter looks each fragment up in fm by a tag made from the pager's id and
		// the position. A fragment already there under that tag is reattached instead of the
		// item's own.
		pager = new ViewPager(getContext());
		// The pager's fragments are added to the container with this id.
		pager.setId(R.id.pager);
		// Height 0 with weight 1 lets the pager fill the height left under the strip.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		pager.setAdapter(new FragmentPagerAdapter(fm) {
			@Override
			public Fragment getItem(int position) {
				// The same fragment instances from items are handed out, and the adapter detaches
				// rather than destroys them when paging away.
				return items.get(position).fragment;
			}

			@Override
			public int getCount() {
				return items.size();
			}
		});

		bar.setTabClickLisener(new StatusBarView.TabClickLisener() {
			@Override
			public void onClick(int position) {
				pager.setCurrentItem(position);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (onViewPagerChangeLinstener != null) {
					onViewPagerChangeLinstener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				// Runs for swipes and for taps alike, since setCurrentItem also selects a page, so
				// the strip moves to the pager's page either way.
				bar.select(position);
				if (onViewPagerChangeLinstener != null) {
					onViewPagerChangeLinstener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (onViewPagerChangeLinstener != null) {
					onViewPagerChangeLinstener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setOnViewPagerChangeLinstener(OnViewPagerChangeLinstener onViewPagerChangeLinstener) {
		this.onViewPagerChangeLinstener = onViewPagerChangeLinstener;
	}

	/**
	 * Index of the page shown; 0 before setData.
	 */
	public int getShowIndex() {
		return pager == null ? 0 : pager.getCurrentItem();
	}

	public interface OnViewPagerChangeLinstener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}
}
