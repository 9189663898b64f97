/*
 * Checks the current user's password against Users/<user>/Validation and reads the whole response
 * body as a boolean.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;

public class LoginSafeReader extends ReaderBase {
	public LoginSafeReader(String pwd) {
		super("Users/");
		init(getUserName() + "/Validation?password=" + URLEncoder.encode(pwd));
	}

	public boolean isOk() {
		boolean ok = false;
		try {
			// A body that can't be parsed prints the error and counts as false.
			ok = new Gson().fromJson(originData + "", new TypeToken<Boolean>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}
}
