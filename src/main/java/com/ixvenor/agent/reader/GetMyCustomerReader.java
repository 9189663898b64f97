/*
 * Requests one page of the given user's customers in one group and parses the response's datas
 * into MyCustomerBean entries. The constructor turns the group label shown on screen into the
 * shorter group name sent as a parameter, next to LastGetId and PageSize.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.MyCustomerBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取我的客户人员信息
 * 
 */
public class GetMyCustomerReader extends ReaderBase {
	public GetMyCustomerReader(String userName, String lastGetId, String PageSize, String GroupName) {
		super("Agent/" + userName + "/Customers");
		Map<String, String> map = new HashMap<String, String>();
		map.put("LastGetId", lastGetId);
		map.put("PageSize", PageSize);
		// Labels must match exactly, and any unknown label falls back to the same value as the
		// all-customers label; for example 买房客户 is sent as 买房, and a null GroupName throws
		// NullPointerException here.
		if (GroupName.equals("所有客户")) {
			map.put("GroupName", "全部");
		} else if (GroupName.equals("卖房客户")) {
			map.put("GroupName", "卖房");
		} else if (GroupName.equals("买房客户")) {
			map.put("GroupName", "买房");
		} else if (GroupName.equals("未接客户")) {
			map.put("GroupName", "未接");
		} else if (GroupName.equals("开发商")) {
			map.put("GroupName", "开发商");
		} else{
			map.put("GroupName", "全部");
		}
		init(map);
	}

	public List<MyCustomerBean> getCustomer() {
		List<MyCustomerBean> customers = null;
		try {
			System.out.println(originData);
			customers = new Gson().fromJson("" + data.datas, new TypeToken<List<MyCustomerBean>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return customers;
	}

}
