/*
 * Sends a user's FileName and ProfilePhoto values as form parameters in a POST to the user's
 * resource, with the stored token.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 更新用户头像
 */
public class PicUpLodingManager extends AbstractWebLoadManager<Object> {


	public void loadingPic(String FileName,String ProfilePhoto,String username) {
		Map<String, String> headMap = new HashMap<String, String>();
		// Exceptions thrown while reading the token or starting the request are caught with no
		// handling. In that case this method raises no listener event itself.
		try {

			String token = AppContext.getApp().getMyPreferrece().token().get();
			if (token != null) {
				headMap.put(TOKEN, token);
			}

	        	Map<String, String> map = new HashMap<String, String>();
	        	map.put("FileName", FileName);
	        	map.put("ProfilePhoto", ProfilePhoto);
	        	startLoad("http://203.0.113.10:80/api/Users/" + username, map,headMap, Method.POST);

		} catch (Exception e) {
		}
	
	}
	/**
	 * Parses into generic Gson values. Malformed JSON throws into JSONPaserTask and ends in
	 * OnError.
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
