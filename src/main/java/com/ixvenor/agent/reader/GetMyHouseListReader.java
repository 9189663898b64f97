/*
 * Pages through house resources of one type, after lastGetId and up to limit, and parses datas
 * into HouseInfo objects, or null if parsing fails.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;

public class GetMyHouseListReader extends ReaderBase {
	public GetMyHouseListReader(String type, String lastGetId, String limit) {
		// The type is joined in front of /Resource, e.g. 3 gives 3/Resource.
		super("House", type + "/Resource");
		init("?lastGetId=" + lastGetId + "&limit=" + limit);
	}

	public List<HouseInfo> getHouseInfo() {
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
