/*
 * Builds a filtered query for the houses the current user released and parses datas into HouseInfo
 * objects. Each filter is appended only when Judge.StringNotNull accepts it, so the request
 * carries just the filters the caller set.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.bean.HouseInfo;

import java.net.URLEncoder;
import java.util.List;

/**
 * 获取我发布的房源
 * 
 */
public class GetMyReleaseHouseReader extends ReaderBase {

	/**
	 * 空的参数不拼入请求
	 * 
	 * @param LastUpdateAt
	 * @param housetype
	 * @param BeginPrice
	 * @param EndPrice
	 * @param Province
	 * @param City
	 * @param District
	 * @param Street
	 * @param limit
	 * @param offset
	 */
	public GetMyReleaseHouseReader(String LastUpdateAt, String housetype, String BeginPrice, String EndPrice,
			String Province, String City, String District, String Street, String limit, String offset) {
		super("House/GetMyHouseNew");
		// The username always comes first, so every later part can start with &; e.g. with only
		// limit 20 set and user a, the query is ?username=a&limit=20.
		String query = "?username=" + getUserName();
		// The timestamp and place names go through URLEncoder, which uses the platform default
		// charset, while limit, house type, prices and offset are appended as given.
		query += Judge.StringNotNull(LastUpdateAt) ? "&TimesTamp=" + URLEncoder.encode(LastUpdateAt) : "";
		query += Judge.StringNotNull(limit) ? "&limit=" + limit : "";
		query += Judge.StringNotNull(housetype) ? "&HouseType=" + housetype : "";
		query += Judge.StringNotNull(BeginPrice) ? "&BeginPrice=" + BeginPrice : "";
		query += Judge.StringNotNull(EndPrice) ? "&EndPrice=" + EndPrice : "";
		query += Judge.StringNotNull(Province) ? "&Province=" + URLEncoder.encode(Province) : "";
		query += Judge.StringNotNull(City) ? "&City=" + URLEncoder.encode(City) : "";
		query += Judge.StringNotNull(District) ? "&District=" + URLEncoder.encode(District) : "";
		query += Judge.StringNotNull(Street) ? "&Street=" + URLEncoder.encode(Street) : "";
		query += Judge.StringNotNull(offset) ? "&offset=" + offset : "";
		init(query);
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
