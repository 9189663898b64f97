/*
 * Callback base for HttpClient, with helpers that turn a response into a JSONObject or a readable
 * error message.
 */
package com.jalronor.net;

import org.json.JSONObject;

/**
 * HttpClient 的回调，onCompleted 在主线程执行
 */
public class JsonResponse {

	/**
	 * @param responseCode HTTP status, or a value <= 0 when no response was received
	 */
	public void onCompleted(int responseCode, String responseText) {
	}

	/**
	 * A readable message for a failed request: the network message when nothing came back,
	 * otherwise the server's ErrorMessage/Message, otherwise the status.
	 */
	public String getErrorMsg(int code, String text) {
		if (code <= 0) {
			return "网络不可用，请检查网络设置";
		}
		JSONObject json = getJsonObject(text);
		String msg = json.optString("ErrorMessage");
		// optString gives empty text for a missing key and the text null for a JSON null, so both
		// cases fall through to the next source.
		if (msg.length() == 0 || "null".equals(msg)) {
			msg = json.optString("Message");
		}
		if (msg.length() == 0 || "null".equals(msg)) {
			msg = "服务器异常(" + code + ")";
		}
		return msg;
	}

	/**
	 * Never null: text that is not a JSON object gives an empty object.
	 */
	public JSONObject getJsonObject(String text) {
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
