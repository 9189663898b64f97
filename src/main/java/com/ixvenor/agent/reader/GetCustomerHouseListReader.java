/*
 * GETs a page of a customer's house resources from GetHouseResourcesNew and parses datas into
 * HouseInfo objects.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.HouseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取客户的房源列表
 * 
 */
public class GetCustomerHouseListReader extends ReaderBase {

	/**
	 * The argument order puts pageSize before pageIndex, unlike GetCustomerBorrowMoneyReader.
	 */
	public GetCustomerHouseListReader(String id,String pageSize,String pageIndex) {
		super("Customer/" + id + "/GetHouseResourcesNew");
		Map<String, String> m = new HashMap<>();
		m.put("pageIndex", pageIndex);
		m.put("pageSize", pageSize);
		init(m);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}
	public List<HouseInfo> getCustomerHouse(){
		List<HouseInfo> datas=null;
		try {
			// Any parse failure is logged and null is returned.
			datas=new Gson().fromJson(data.datas+"", new TypeToken<List<HouseInfo>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
}
