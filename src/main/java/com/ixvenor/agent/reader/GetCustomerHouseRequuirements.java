/*
 * GETs a page of a customer's HouseRequirements, parses datas into HouseRequirement objects, then
 * decodes the requirements text of each one.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseRequirement;

import java.util.HashMap;
import java.util.List;

public class GetCustomerHouseRequuirements extends ReaderBase {

	public GetCustomerHouseRequuirements(String customerId, String pageSize, String pageIndex) {
		super("Customer/" + customerId + "/HouseRequirements");
		init("?pageIndex=" + pageIndex + "&pageSize=" + pageSize);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public List<HouseRequirement> getSearchLableList() {
		List<HouseRequirement> searchLableList = null;
		try {
			searchLableList = new Gson().fromJson(data.datas + "", new TypeToken<List<HouseRequirement>>() {
			}.getType());
			// A null list from Gson throws here and is caught below, so null is returned.
			for (HouseRequirement requirement : searchLableList) {
				if (requirement != null) {
					try {
						// If requirements parses as a JSON map of string pairs, it fills
						// searchKeys; otherwise the raw text goes into searchStr, and one entry's
						// bad text does not stop the others.
						requirement.searchKeys = new Gson().fromJson(requirement.requirements + "", new TypeToken<HashMap<String, String>>() {
						}.getType());
					} catch (Exception e) {
						requirement.searchStr = requirement.requirements;
					}
					;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchLableList;
	}
}
