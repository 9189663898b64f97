/*
 * GETs Validation with mobile and code parameters and asks for no token.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;
import java.util.Map;

public class CheckCodeReader extends ReaderBase {

	public CheckCodeReader(String phone, String code) {
		super("Validation");
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phone);
		// Concatenating with an empty string turns a null code into the text null instead of a
		// null value.
		map.put("code", code+"");
		init(map);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.GET;
	}

	/**
	 * 是否需要使用令牌访问数据
	 * @return
	 */
	@Override
	public boolean hasToken() {
		return false;
	}

}
