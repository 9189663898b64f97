/*
 * Ordered name/value store turned into HttpRequest field items for one request.
 */
package com.jalronor.http;

import com.jalronor.net.HttpRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * FinalHttp 的请求参数（GET 时为查询串，否则为表单）
 */
public class AjaxParams {

	/**
	 * LinkedHashMap keeps insertion order for the sent fields; putting a key again replaces its
	 * value but keeps its first position.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public AjaxParams() {
	}

	public void put(String key, String value) {
		params.put(key, value);
	}

	List<HttpRequest.FieldItem> getFields() {
		List<HttpRequest.FieldItem> fields = new ArrayList<HttpRequest.FieldItem>();
		for (Map.Entry<String, String> e : params.entrySet()) {
			fields.add(new HttpRequest.FieldItem(e.getKey(), e.getValue()));
		}
		return fields;
	}
}
