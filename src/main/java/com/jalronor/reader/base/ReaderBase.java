/*
 * Describes one API call and holds its answer. Subclasses supply the base address, token and path.
 * init(..) arms the reader, getMethod picks POST when there are params or files, and request turns
 * params and files into fields for HttpHelper.send. After the call, initData keeps the raw text
 * and parses a JSON object into ReaderData. toJSON stores the resolved request, and JSON_to
 * rebuilds a reader from it with a fixed url, method and headers.
 */
package com.jalronor.reader.base;

import com.jalronor.net.HttpHelper;
import com.jalronor.net.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 一个接口请求：地址、方法、参数、文件和请求头，以及返回的数据
 */
public class ReaderBase {

	public enum Method {
		GET, POST, PUT, DELETE
	}

	protected String name = "";
	protected String apiStrBeforeName;
	protected String apiStrAfterName;
	protected boolean hasUser;

	/** 原始返回内容 */
	public String originData;
	/** 解析后的数据包，返回内容不是 JSON 对象时为 null */
	public ReaderData data;

	/**
	 * Null until init(Map) or addParams is called; any map, even an empty one, makes the call a
	 * POST.
	 */
	private Map<String, String> params;
	private List<HttpRequest.FieldItem> files = new ArrayList<HttpRequest.FieldItem>();
	/** Set by init(..): only such a reader is sent. */
	boolean armed;

	public ReaderBase() {
	}

	public ReaderBase(String name) {
		this.name = name;
	}

	/**
	 * The address becomes apiStrBeforeName/user/apiStrAfterName.
	 */
	public ReaderBase(String apiStrBeforeName, String apiStrAfterName) {
		this.apiStrBeforeName = apiStrBeforeName;
		this.apiStrAfterName = apiStrAfterName;
		this.hasUser = true;
	}

	/**
	 * Appends a path and/or query to the name.
	 */
	public void init(String s) {
		name += s;
		armed = true;
	}

	public void init(Map<String, String> params) {
		// Replaces any params added before; the map is kept, not copied.
		this.params = params;
		armed = true;
	}

	/**
	 * Does not arm the reader, so init(..) must still be called before the reader is sent.
	 */
	public void addParams(String key, String value) {
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put(key, value);
	}

	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * The same field may be added more than once; any file makes the request multipart.
	 */
	public void addFileMap(String field, String filePath) {
		files.add(new HttpRequest.FieldItem(field, new File(filePath)));
	}

	public List<HttpRequest.FieldItem> getFileMap() {
		return files;
	}

	/**
	 * GET without params, POST with params or files.
	 */
	public Method getMethod() {
		return params != null || !files.isEmpty() ? Method.POST : Method.GET;
	}

	public boolean hasToken() {
		return true;
	}

	public String getToken() {
		return "";
	}

	public String getPostUrl() {
		return "";
	}

	public String getUrl() {
		return getPostUrl() + (hasUser ? apiStrBeforeName + "/" + apiStrAfterName : "") + name;
	}

	/**
	 * A new map each call, holding Authorization when hasToken().
	 */
	public Map<String, String> getHeadMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (hasToken()) {
			// The token is sent as it is, so the default empty token still adds an empty
			// Authorization header.
			map.put("Authorization", getToken());
		}
		return map;
	}

	/**
	 * Keeps the raw body; a JSON object body is also parsed into data.
	 */
	public void initData(String body) throws Exception {
		originData = body;
		// Only an object body is parsed, and arrays and bare values leave data null; a body that
		// starts with { but is not valid JSON throws from the JSONObject constructor.
		if (body != null && body.trim().startsWith("{")) {
			data = new ReaderData(new JSONObject(body));
		}
	}

	HttpHelper.Response request() throws IOException {
		List<HttpRequest.FieldItem> fields = new ArrayList<HttpRequest.FieldItem>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				fields.add(new HttpRequest.FieldItem(e.getKey(), e.getValue()));
			}
		}
		// Files follow params, so multipart parts keep that order; the HashMap gives params no
		// fixed order.
		fields.addAll(files);
		return HttpHelper.send(getMethod().name(), getUrl(), getHeadMap(), fields, null, null);
	}

	/**
	 * Saves the resolved request (url, method, headers, params, files) so that JSON_to can
	 * replay it without the subclass.
	 */
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("url", getUrl());
		json.put("method", getMethod().name());
		// Headers are saved as resolved, so the token from save time is the one replayed.
		json.put("heads", new JSONObject(getHeadMap()));
		if (params != null) {
			json.put("params", new JSONObject(params));
		}
		JSONArray array = new JSONArray();
		for (HttpRequest.FieldItem f : files) {
			// Each file field holds a File, as addFileMap always stores.
			array.put(new JSONObject().put("name", f.getFieldName()).put("path", ((File) f.getValue()).getPath()));
		}
		json.put("files", array);
		return json;
	}

	public static ReaderBase JSON_to(JSONObject json) throws JSONException {
		final String url = json.getString("url");
		final Method method = Method.valueOf(json.getString("method"));
		final Map<String, String> heads = toMap(json.getJSONObject("heads"));
		// This subclass has no name and no hasUser, so only these overrides decide the request;
		// getHeadMap returns a copy, so callers cannot change the saved headers.
		ReaderBase reader = new ReaderBase() {
			@Override
			public String getUrl() {
				return url;
			}

			@Override
			public Method getMethod() {
				return method;
			}

			@Override
			public Map<String, String> getHeadMap() {
				return new HashMap<String, String>(heads);
			}
		};
		if (json.has("params")) {
			// Arming is needed, because ReaderTast reports an unarmed reader as a failure without
			// sending it; init("") arms without touching the overridden URL.
			reader.init(toMap(json.getJSONObject("params")));
		} else {
			reader.init("");
		}
		JSONArray array = json.getJSONArray("files");
		for (int i = 0; i < array.length(); i++) {
			reader.addFileMap(array.getJSONObject(i).getString("name"), array.getJSONObject(i).getString("path"));
		}
		return reader;
	}

	private static Map<String, String> toMap(JSONObject json) throws JSONException {
		Map<String, String> map = new HashMap<String, String>();
		for (Iterator<String> it = json.keys(); it.hasNext();) {
			String key = it.next();
			// A JSON null comes back as a Java null rather than the text null.
			map.put(key, json.isNull(key) ? null : json.getString(key));
		}
		return map;
	}
}
