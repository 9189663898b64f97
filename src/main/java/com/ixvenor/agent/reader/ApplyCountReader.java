/*
 * GETs the current user's Team LatestApply path and reads the count from the raw response text.
 */
package com.ixvenor.agent.reader;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyCountReader extends ReaderBase {

	public ApplyCountReader() {
		super("Team/");
		init(getUserName() + "/LatestApply");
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
		int count = 0;
		try {
			// A Data field that is missing or cannot be coerced to int yields 0, and JSON that
			// fails to parse is logged and also leaves 0.
			count = new JSONObject(originData).optInt("Data", 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
}
