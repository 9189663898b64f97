/*
 * Requests a house collection at "Search/HouseCollection" using a query string. After the call,
 * getHouseList parses the response's datas field into a list of HouseInfo.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;

public class SearchHouseCollectionReader extends ReaderBase {

	public SearchHouseCollectionReader(String agentId,String lastId,String pageSize) {
		super("Search/HouseCollection");
		// Values go into the URL exactly as given, and offset and limit stay fixed at 0 and 10
		// whatever pageSize is.
		String params = "?condition="+agentId+"&lastId="+lastId+"&pagerSize="+pageSize+"&offset=0&limit=10";
		init(params);
	}

	/**
	 * 获取楼盘集合
	 */
	public List<HouseInfo> getHouseList(){
		List<HouseInfo> houseList = null;;
		try {
			houseList = new Gson().fromJson(data.datas+"", new TypeToken<List<HouseInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return houseList;
	}
}
