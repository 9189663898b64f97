/*
 * Lists shops without a user filter, paged by offset and limit, and parses datas into
 * SearchSelectValueBean entries.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.SearchSelectValueBean;

import java.util.List;

public class GetShopsListReader extends ReaderBase {
	/**
	 * Returns false so this reader reports that it carries no token, unlike GetMyShopListReader on
	 * the same path.
	 */
	@Override
	public boolean hasToken() {
		return false;
	}

	public GetShopsListReader(String offset, String limit) {
		super("Shop/List");
		init("?offset=" + offset + "&limit=" + limit);
	}

	public List<SearchSelectValueBean> getShopsList() {
		List<SearchSelectValueBean> shops = null;
		try {
			shops = new Gson().fromJson("" + data.datas, new TypeToken<List<SearchSelectValueBean>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shops;
	}
}
