package com.ixvenor.agent.reader;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCountReader extends ReaderBase {

	public ApplyCountReader() {
		super("Team/");
		String s = getUserName() + "/LatestApply";
		init(s);
	}

	@Override
	public Method getMethod() {
		return Method.GET;
	}

	/**
	 * 获取最新的申请数量
	 * 
	 * @return
	 */
	public int getApplyCount() {
		// Falls back to 0 when Data is missing or not numeric, or when originData fails to parse
		// as JSON.
		int i = 0;
		try {
			JSONObject j = new JSONObject(originData);
			i = j.optInt("Data", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return i;
	}
}
