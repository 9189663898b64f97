/*
 * Updates a user's gender, email and address with a JSON PUT to the user's resource, with the
 * stored token.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改用户信息
 */
public class ModifyUserInfoManager extends AbstractWebLoadManager<Object> {

	public void updateUserInfo(String username,String address,String Mail,int Gender) {
		Map<String, String> headMap = new HashMap<String, String>();
		String token = AppContext.getApp().getMyPreferrece().token().get();
		if (token != null) {
			headMap.put(TOKEN, token);
		}
		headMap.put("Content-Type", "application/json");
		// Gender is added as a JSON number and the others as strings, so Gender 1 makes the body
		// start {"Gender":1,...}.
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Gender",Gender);
		jsonObject.addProperty("Email",Mail);
		jsonObject.addProperty("Address",address);
		startLoadEntity("http://203.0.113.10:80/api/Users/" + username, jsonObject.toString(), headMap, Method.PUT);
	}

	/**
	 * The result is untyped, so callers only learn whether a non-empty body parsed.
	 */
	@Override
	protected Object paserJSON(String string) {
		Object object = null;
		if (!TextUtils.isEmpty(string)) {
			Gson gson = new Gson();
			Type type = new TypeToken<Object>() {
			}.getType();
			object = gson.fromJson(string, type);
		}
		return object;
	}

}
