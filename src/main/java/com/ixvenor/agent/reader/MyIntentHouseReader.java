/*
 * Fetches, with a GET, one page of the houses a customer is interested in; getCustomer parses
 * datas into HouseInfo objects, or returns null if parsing fails.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntentHouseReader extends ReaderBase {
	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public MyIntentHouseReader(String customerId, String pageIndex, String pageSize) {
		// The customer id goes in the path and paging goes in the map, e.g. 7, 1 and 20 give
		// Customer/7/IntentHouseResources with pageIndex 1 and pageSize 20.
		super("Customer/" + customerId + "/IntentHouseResources");
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);
		init(map);
	}

	public List<HouseInfo> getCustomer() {
		List<HouseInfo> houses = null;
		try {
			houses = new Gson().fromJson("" + data.datas, new TypeToken<List<HouseInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return houses;
	}
}
