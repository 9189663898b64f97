/*
 * Residential search screen with two tabs, second-hand purchase and rental, each backed by its own
 * search fragment in the select base's tab view.
 */
package com.ixvenor.agent.activity.search;

import com.ixvenor.agent.bean.TabViewItem;
import com.ixvenor.agent.fragment.search.SearchNewHouseFragment;
import com.ixvenor.agent.fragment.search.SearchRentalHouseFragment;
import com.ixvenor.agent.fragment.search.SearchRentalHouseFragment_;
import com.ixvenor.agent.fragment.search.SearchSecondHouseFragment;
import com.ixvenor.agent.fragment.search.SearchSecondHouseFragment_;

import org.androidannotations.annotations.EActivity;

@EActivity
public class SearchHomeActivity extends SearchSelectActivityBase {

	SearchNewHouseFragment newHouse;
	SearchSecondHouseFragment secondHouse;
	SearchRentalHouseFragment rentalHouse;

	@Override
	public void initChildren() {
		// The generated underscore subclasses are created so that AndroidAnnotations wires their
		// views and hooks.
		secondHouse = new SearchSecondHouseFragment_();
		rentalHouse = new SearchRentalHouseFragment_();
		// Insertion order sets tab order: index 0 is second-hand and index 1 is rental, which is
		// how getShowChild and onPageSelected find them by position.
		childFragment.add(new TabViewItem("买二手房", secondHouse));
		childFragment.add(new TabViewItem("租房", rentalHouse));
	}

	@Override
	public String getTitleName() {
		return "搜索住宅";
	}
}
