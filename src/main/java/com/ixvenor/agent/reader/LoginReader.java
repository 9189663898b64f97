/*
 * Builds the login request for the token path: the three form fields go to init, and the overrides
 * choose POST and no token.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth password grant: POST token with grant_type, username and password. The reply is bare
 * JSON (access_token, token_type, expires_in), read from originData as an OperationResult.
 */
public class LoginReader extends ReaderBase {

	public LoginReader(String userName, String pwd) {
		super("token");
		Map<String, String> map = new HashMap<String, String>();
		map.put("grant_type", "password");
		map.put("username", userName);
		// Sent as typed, like every other password check (Validation, Password change and reset);
		// the server compares the md5 of it with what it stores, registration's md5 included.
		map.put("password", pwd);
		init(map);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.POST;
	}

	/**
	 * 是否需要使用令牌访问数据
	 * @return
	 */
	@Override
	public boolean hasToken() {
		// A token is what this request obtains, so it cannot send one.
		return false;
	}
}
