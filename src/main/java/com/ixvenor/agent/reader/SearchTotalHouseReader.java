/*
 * Searches at "Search/" plus type with the given params. getHouseList parses the response's datas
 * field into a HouseInfo list, printing the exception and returning null if parsing fails.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;
import java.util.Map;

public class SearchTotalHouseReader extends ReaderBase {

	public SearchTotalHouseReader(String type,String sid,Map<String, String> params) {
		super("Search/"+type);
		init(params);
	}

	public List<HouseInfo> getHouseList() {
		List<HouseInfo> list = null;
		try {
			list = new Gson().fromJson(data.datas+"", new TypeToken<List<HouseInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
