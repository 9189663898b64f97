/*
 * Sends a PUT to Agent ChangeAccount, with the new account and the verification code appended as
 * query parameters.
 */
package com.ixvenor.agent.reader;

public class ChangeUserPhoneReader extends ReaderBase {

	public ChangeUserPhoneReader(String newAccount, String verifyCode) {
		super("Agent", "ChangeAccount");
		init("?newAccount=" + newAccount + "&verifyCode=" + verifyCode);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.PUT;
	}

}
