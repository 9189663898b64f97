/*
 * Shows results for a filtered house search. The filters, the type and optionally a first page of
 * houses arrive in the intent, and later pages come from SearchTotalHouseReader. The filter map
 * data is shared with the base, which adds the LastGetId paging key after each page.
 */
package com.ixvenor.agent.activity.search;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.HouseRequirement;
import com.ixvenor.agent.reader.SearchTotalHouseReader;
import com.ixvenor.agent.utils.HouseUtil;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

@EActivity
public class SearchResultActivity extends SearchResultBaseActivity {

	String type = "";

	@Override
	protected void afterView() {
		// The base setup runs first, so the title and the base's first toSearch call still see
		// type and data at their initial values; the intent values are read only afterwards.
		super.afterView();
		type = getIntent().getStringExtra("type");
		List<HouseInfo> temp = getIntent().getParcelableArrayListExtra(
				"houseInfo");
		HouseRequirement requirement = getIntent().getParcelableExtra("searchKey");
		// The requirement's searchKeys map replaces data, which getReader and getSearchKey both
		// use.
		if (requirement != null) {
			data = requirement.searchKeys;
		}

		// An explicit type extra wins, and the requirement's type is only a fallback.
		if (!Judge.StringNotNull(type) && requirement != null) {
			type = requirement.getType();
		}

		// Houses passed in are shown directly, with paging set from the last one; otherwise a
		// fresh search starts.
		if (Judge.ListNotNull(temp)) {
			houseInfo = temp;
			adapter.notifyDataSetChanged(houseInfo);
			initPager();
		} else {
			toSearch();
		}

	}

	@Override
	public void toSearch(String... params) {
		// Searches only with a user name, a type and filter data. The type goes in as params[0]
		// and the name as params[1], matching getReader.
		String name = getUserName();
		if (Judge.StringNotNull(name, type) && Judge.MapNotNull(data)) {
			super.toSearch(type, name);
		}
	}

	@Override
	public List<HouseInfo> getHouseList(ReaderBase re) {
		SearchTotalHouseReader reader = (SearchTotalHouseReader) re;
		return reader.getHouseList();
	}

	@Override
	public com.ixvenor.agent.reader.ReaderBase getReader(String... params) {
		return new SearchTotalHouseReader(params[0], params[1], data);
	}

	@Override
	public String getTitleName() {
		return HouseUtil.getTitleName(type);
	}

	@Override
	public String getType() {
		return HouseUtil.getTitleName(type);
	}

	@Override
	public String getSearchKey() {
		// Copies the filters to JSON without the LastGetId paging key, so the saved demand holds
		// the query rather than a page position. Any failure returns null.
		try {
			JSONObject s = new JSONObject(data);
			if (s.has("LastGetId")) {
				s.remove("LastGetId");
			}
			return s.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
