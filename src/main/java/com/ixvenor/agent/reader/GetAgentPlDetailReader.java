/*
 * Pages through an agent's comments with a GET to Comment/AgentDetails, using id, offset and
 * limit. All three getters read the same data.data object: as a whole AgentPlDetail, as its
 * TotalRecords count, or as its Appraise array of Comment objects.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.AgentPlDetail;

import java.util.List;

import org.json.JSONArray;

public class GetAgentPlDetailReader extends ReaderBase {
	public GetAgentPlDetailReader(String id, int offset, int limit) {
		super("Comment/AgentDetails");
		init("?id=" + id + "&offset=" + offset + "&limit=" + limit);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public AgentPlDetail getAgentPlDetail() {
		AgentPlDetail mAgentPlDetail = null;
		try {
			mAgentPlDetail = new Gson().fromJson(data.data + "",
					new TypeToken<AgentPlDetail>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAgentPlDetail;
	}

	public int getTotalRecords() {
		int totalRecords = 0;
		try {
			// A missing TotalRecords key or a null data.data is logged and gives 0.
			totalRecords = data.data.getInt("TotalRecords");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalRecords;
	}

	public List<AgentPlDetail.Comment> getAgentComments() {
		List<AgentPlDetail.Comment> mAgentComments = null;
		try {
			JSONArray mArrays = data.data.getJSONArray("Appraise");
			// The JSONArray is turned back into text so Gson can parse it; a missing Appraise key
			// gives null.
			mAgentComments=new Gson().fromJson(mArrays+"", new TypeToken<List<AgentPlDetail.Comment>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAgentComments;
	}

}
