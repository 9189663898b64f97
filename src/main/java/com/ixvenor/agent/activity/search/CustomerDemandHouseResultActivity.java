/*
 * A search-result screen with a fixed title, which turns off the save-demand action by returning
 * false from isSaveDemand.
 */
package com.ixvenor.agent.activity.search;

import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class CustomerDemandHouseResultActivity extends SearchResultBaseActivity {

	@Override
	public List<HouseInfo> getHouseList(ReaderBase re) {
		return null;
	}

	@Override
	public com.ixvenor.agent.reader.ReaderBase getReader(String... params) {
		return null;
	}

	@Override
	public String getTitleName() {
		return "需求房源";
	}

	/**
	 * Returning false makes the base afterView set up the title bar with only the back button and
	 * no save-demand button.
	 */
	@Override
	public boolean isSaveDemand() {
		return false;
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public String getSearchKey() {
		return null;
	}

}
