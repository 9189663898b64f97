/*
 * Describes one request: the method, a path built with String.format, an optional base, ordered
 * headers and form fields. getUrl joins the base and the path, and send passes everything to
 * HttpHelper.send with no ready body, so the fields decide between a query, a form body and
 * multipart.
 */
package com.jalronor.net;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次 HTTP 请求：方法、相对地址、请求头和表单字段，由 HttpClient 发送
 */
public class HttpRequest {

	public enum Method {
		GET, POST, PUT, DELETE
	}

	/**
	 * 表单字段，值为字符串或文件（文件使请求成为 multipart）
	 */
	public static class FieldItem {
		private String fieldName;
		private Object value;

		public FieldItem(String fieldName, Object value) {
			this.fieldName = fieldName;
			this.value = value;
		}

		public String getFieldName() {
			return fieldName;
		}

		public Object getValue() {
			return value;
		}
	}

	private Method method;
	private String uri = "";
	private String baseURI;
	/**
	 * Keeps insertion order; adding the same name again replaces its value.
	 */
	private Map<String, String> headers = new LinkedHashMap<String, String>();
	private List<FieldItem> fields = new ArrayList<FieldItem>();

	public HttpRequest(Method method) {
		this.method = method;
	}

	public HttpRequest(Method method, String formatApiURI, Object... args) {
		this.method = method;
		// Formatted once, at construction: (GET, "/users/%d", 7) gives /users/7.
		this.uri = String.format(formatApiURI, args);
	}

	public void setBaseURI(String baseURI) {
		this.baseURI = baseURI;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * Files are kept as File, anything else is sent as its text; null is sent empty.
	 */
	public void addFormField(String name, Object value) {
		// Non-file values become strings here, so HttpHelper only ever sees String or File values.
		fields.add(new FieldItem(name, value instanceof File ? value : value == null ? "" : String.valueOf(value)));
	}

	/**
	 * The base ends in "/" and the paths start with "/": joined with a single slash.
	 */
	String getUrl() {
		if (baseURI == null) {
			return uri;
		}
		return baseURI.replaceAll("/+$", "") + "/" + uri.replaceAll("^/+", "");
	}

	HttpHelper.Response send() throws IOException {
		return HttpHelper.send(method.name(), getUrl(), headers, fields, null, null);
	}
}
