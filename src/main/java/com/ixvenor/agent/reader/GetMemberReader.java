/*
 * Reads, with a GET, the agent list for the group endpoint and turns the response's datas into
 * SearchSelectValueBean entries, while getTotalRecords returns the total from the same response.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.SearchSelectValueBean;

import java.util.List;

public class GetMemberReader extends ReaderBase {
	public GetMemberReader() {
		super("Agents", "GetGroupForAgent");
		init("");
	}

	public List<SearchSelectValueBean> getAgentList() {
		List<SearchSelectValueBean> agents = null;
		try {
			System.out.println("" + data.datas);
			// A parse failure is printed and leaves the result null, so callers must check for
			// null.
			agents = new Gson().fromJson("" + data.datas, new TypeToken<List<SearchSelectValueBean>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return agents;
	}

	public int getTotalRecords() {
		return data.totalRecords;
	}

	@Override
	public Method getMethod() {
		return Method.GET;
	}

}
