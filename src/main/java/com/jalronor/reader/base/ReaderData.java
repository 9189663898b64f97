/*
 * Reads the server's envelope fields from a JSONObject, with defaults when a key is missing or has
 * another type.
 */
package com.jalronor.reader.base;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 服务器返回的数据包 {IsSuccess, ErrorMessage, Data, Datas, TotalRecords}
 */
public class ReaderData {

	public boolean isSuccess;
	public String errorMessage;
	/** "Data" when it is an object, otherwise null */
	public JSONObject data;
	/** "Datas" when it is an array, otherwise null */
	public JSONArray datas;
	public int totalRecords;

	public ReaderData(JSONObject json) {
		isSuccess = json.optBoolean("IsSuccess", false);
		// isNull covers both a missing key and a JSON null, so either gives a Java null instead of
		// the text null.
		errorMessage = json.isNull("ErrorMessage") ? null : json.optString("ErrorMessage");
		data = json.optJSONObject("Data");
		datas = json.optJSONArray("Datas");
		totalRecords = json.optInt("TotalRecords", 0);
	}
}
