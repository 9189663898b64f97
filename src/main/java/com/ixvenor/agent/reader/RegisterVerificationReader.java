/*
 * Builds the registration request for "Agents/RegisterV1_2_0" from five fields and attaches no
 * token; the password is hashed with Utils.md5 before it is sent. After the call, getInfo parses
 * the response's data field into a UserInfo.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.bean.UserInfo;

import java.util.HashMap;

public class RegisterVerificationReader extends ReaderBase {

	public RegisterVerificationReader(String UserName, String Code,String Gender,String PassWord,String RealName) {
		super("Agents/RegisterV1_2_0");
		HashMap<String, String> params = new HashMap<>();
		params.put("UserName", UserName);
		params.put("PassWord", Utils.md5(PassWord));
		params.put("Code", Code);
		params.put("RealName", RealName);
		params.put("Gender", Gender);
		init(params);
	}

	@Override
	public boolean hasToken() {
		return false;
	}
	public UserInfo getInfo() {
		UserInfo user = null;
		try {
			// A parse failure is printed and null is returned.
			user = new Gson().fromJson(data.data+"",new TypeToken<UserInfo>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
}
