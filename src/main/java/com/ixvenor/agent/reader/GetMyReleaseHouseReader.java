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
		String p = "?username=" + getUserName();
		p += Judge.StringNotNull(LastUpdateAt) ? "&TimesTamp=" + URLEncoder.encode(LastUpdateAt) : "";
		p += Judge.StringNotNull(limit) ? "&limit=" + limit : "";
		p += Judge.StringNotNull(housetype) ? "&HouseType=" + housetype : "";
		p += Judge.StringNotNull(BeginPrice) ? "&BeginPrice=" + BeginPrice : "";
		p += Judge.StringNotNull(EndPrice) ? "&EndPrice=" + EndPrice : "";
		p += Judge.StringNotNull(Province) ? "&Province=" + URLEncoder.encode(Province) : "";
		p += Judge.StringNotNull(City) ? "&City=" + URLEncoder.encode(City) : "";
		p += Judge.StringNotNull(District) ? "&District=" + URLEncoder.encode(District) : "";
		p += Judge.StringNotNull(Street) ? "&Street=" + URLEncoder.encode(Street) : "";
		p += Judge.StringNotNull(offset) ? "&offset=" + offset : "";
		init(p);
	}

	public List<HouseInfo> getHouseInfo() {
		List<HouseInfo> t = null;
		try {
			t = new Gson().fromJson("" + data.datas, new TypeToken<List<HouseInfo>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
}
