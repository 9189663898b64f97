/*
 * Sets up the shared search form for rental listings with type code "4", its category name and its
 * cache field. initCategory appends a 地铁 item typed "3", then makes data and more point to the
 * same list before refreshing the adapter.
 */
package com.ixvenor.agent.fragment.search;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 租房房源搜索
 *
 */
@EFragment
public class SearchRentalHouseFragment extends SearchSelectFragmentBase {


	@Override
	public void initCategory(List<SearchSelectItemBean> categorys) {
		data = categorys;
		SearchSelectItemBean ditie = new SearchSelectItemBean("地铁");
		ditie.type = "3";
		data.add(ditie);
		more = categorys;
		if (adapter != null) {
			adapter.notifyDataSetChanged(data);
		}
	}

	@Override
	public String getCategoryName() {
		return "租房房源";
	}

	@Override
	public String getType() {
		return "4";
	}

	@Override
	public StringPrefField getcache() {
		return getPreferences().RentSecondHouseCategory();
	}
}
