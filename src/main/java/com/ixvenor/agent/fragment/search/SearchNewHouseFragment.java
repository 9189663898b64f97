/*
 * Sets up the shared search form for new-house listings with type code "1", its category name and
 * its cache field. initCategory appends a 地铁 item typed "3", then makes data and more point to the
 * same list before refreshing the adapter.
 */
package com.ixvenor.agent.fragment.search;

import com.ixvenor.agent.bean.SearchSelectItemBean;

import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.api.sharedpreferences.StringPrefField;

/**
 * 新房房源搜索
 *
 */
@EFragment
public class SearchNewHouseFragment extends SearchSelectFragmentBase {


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
		return "新房房源";
	}

	@Override
	public String getType() {
		return "1";
	}

	@Override
	public StringPrefField getcache() {
		return getPreferences().SellNewHouseCategory();
	}

}
