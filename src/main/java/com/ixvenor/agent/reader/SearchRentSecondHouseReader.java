/*
 * Searches rental houses at "Search/" plus sid plus "/RentalHouse" with the given params.
 * getHouseList turns the response's datas field into HouseInfo objects.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.List;
import java.util.Map;

public class SearchRentSecondHouseReader extends ReaderBase {

	public SearchRentSecondHouseReader(String sid,Map<String, String> params) {
		super("Search/"+sid+"/RentalHouse");
		init(params);

	}

	public List<HouseInfo> getHouseList(){
		List<HouseInfo> houseList = null;
		try {
			// Returns null when parsing throws; the exception is only printed.
			houseList = new Gson().fromJson(data.datas+"", new TypeToken<List<HouseInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return houseList;
	}
}
