/*
 * Makes every request start from this app's base URL, its client headers and the stored token.
 * initializeDefault wires these in, while getToken and getUser read preferences and return an
 * empty string when nothing is stored.
 */
package com.ixvenor.agent.reader;

import com.jalronor.net.HttpRequest;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AppContext;

import java.util.Map;

public class JsonRequest extends com.jalronor.net.JsonRequest {
	public JsonRequest(HttpRequest.Method method, String formatApiURI, Object... objects) {
		super(method, formatApiURI, objects);
	}

	public JsonRequest(HttpRequest.Method method) {
		super(method);
	}

	@Override
	protected void initializeDefault() {
		// A new ReaderBase supplies the URL, so debug builds use the same host from the config
		// file.
		super.setBaseURI(new ReaderBase().getPostUrl());

		Map<String, String> headMap = ClientInfo.getHeadMap();
		for (String key : headMap.keySet()) {
			super.addHeader(key, headMap.get(key));
		}
		// This header is added after the client headers, with an empty value when no token is
		// stored.
		super.addHeader("Authorization", getToken());
	}

	public static String getToken() {
		if (AppContext.getApp() != null) {
			if (AppContext.getApp().getMyPreferrece() != null) {
				String token = AppContext.getApp().getMyPreferrece().token().get();
				if (Judge.StringNotNull(token)) {
					return token;
				}
			}
		}
		return "";
	}

	public static String ContentType_json = "application/json";
	public static String ContentType_formUrlencoded = "application/x-www-form-urlencoded";

	public static String getUser() {
		String userName = "";
		try {
			// Any failure, such as having no app or preferences yet, is printed and yields an
			// empty name.
			userName = AppContext.getApp().getMyPreferrece().userName().get();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userName;
	}
}
