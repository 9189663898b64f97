/*
 * HttpRequest whose constructors call the initializeDefault hook; it runs before the subclass's
 * own field initializers, so an override must not rely on them.
 */
package com.jalronor.net;

/**
 * 返回 JSON 的请求；子类在 initializeDefault 中设置基地址和公共请求头
 */
public class JsonRequest extends HttpRequest {

	public JsonRequest(HttpRequest.Method method, String formatApiURI, Object... args) {
		super(method, formatApiURI, args);
		initializeDefault();
	}

	public JsonRequest(HttpRequest.Method method) {
		super(method);
		initializeDefault();
	}

	protected void initializeDefault() {
	}
}
