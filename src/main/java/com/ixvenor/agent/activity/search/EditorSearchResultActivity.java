/*
 * Pages through collection search results for a keyword passed in by the launching screen. It
 * builds a SearchHouseCollectionReader for each page from the base's shared lastId and pagerSize.
 */
package com.ixvenor.agent.activity.search;

import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.reader.SearchHouseCollectionReader;

import java.util.List;

import org.androidannotations.annotations.EActivity;

@EActivity
public class EditorSearchResultActivity extends SearchResultBaseActivity {

	@Override
	protected void afterView() {
		// The key is read before super.afterView because the base runs the first search there, and
		// getReader needs searchKey already set. SearchHouseActivity puts it under searchKeyStr.
		searchKey = getIntent().getStringExtra("searchKeyStr");
		super.afterView();
	}

	String searchKey = "";

	@Override
	public List<HouseInfo> getHouseList(ReaderBase re) {
		SearchHouseCollectionReader reader = (SearchHouseCollectionReader) re;
		return reader.getHouseList();
	}

	@Override
	public com.ixvenor.agent.reader.ReaderBase getReader(String... params) {
		// The page size is sent as a string, so 10 becomes "10". lastId is empty on the first
		// page.
		return new SearchHouseCollectionReader(searchKey, lastId, pagerSize
				+ "");
	}

	@Override
	public String getTitleName() {
		return "搜索结果";
	}

	@Override
	public String getType() {
		return "全部";
	}

	@Override
	public String getSearchKey() {
		return searchKey;
	}

}
