/*
 * GETs one page of a customer's BorrowMoneys, using pageIndex and pageSize query values, and
 * parses datas into BorrowMoney objects.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.BorrowMoney;

import java.util.List;

public class GetCustomerBorrowMoneyReader extends ReaderBase {

	public GetCustomerBorrowMoneyReader(String id, String pageIndex, String pageSize) {
		super("Customer/" + id + "/BorrowMoneys");
		init("?pageIndex=" + pageIndex + "&pageSize=" + pageSize);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public List<BorrowMoney> getValues() {
		List<BorrowMoney> datas = null;
		try {
			// Parse errors are logged and give null, so callers must handle null as well as an
			// empty list.
			datas = new Gson().fromJson(data.datas + "", new TypeToken<List<BorrowMoney>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datas;
	}
}
