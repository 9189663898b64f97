/*
 * Requests the current user's houses by offset, limit and status and parses datas into HouseInfo
 * objects.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;

public class GetMyHouseReader extends ReaderBase {
	/**
	 * 
	 * @param offset
	 *            当前起始记录值
	 * @param limit
	 *            当前记录条数
	 * @param status
	 */
	public GetMyHouseReader(String offset, String limit, String status) {
		super("House/");
		// The stored user name leads this part, e.g. user a with offset 0, limit 10 and status 1
		// gives a/Resource?offset=0&limit=10&status=1.
		init(getUserName() + "/Resource?offset=" + offset + "&limit=" + limit + "&status=" + status);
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
