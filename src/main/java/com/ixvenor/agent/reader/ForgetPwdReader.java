/*
 * Resets a password without a token by sending the user name, new password, confirmation and code
 * to the user's Users Password path.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码，设置新密码
 * 
 * 
 */
public class ForgetPwdReader extends ReaderBase {

	public ForgetPwdReader(String id, String newPsw, String code) {
		super("Users/"+id + "/Password");
		Map<String, String> map = new HashMap<>();
		map.put("UserName", id);
		map.put("NewPassword", newPsw);
		// Both password fields get newPsw, so the confirmation always matches.
		map.put("ConfirmPassword", newPsw);
		map.put("Code", code);
		init(map);
	}

	/**
	 * 是否需要使用令牌访问数据
	 * 
	 * @return
	 */
	@Override
	public boolean hasToken() {
		return false;
	}
}
