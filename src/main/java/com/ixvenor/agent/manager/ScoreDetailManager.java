/*
 * Fetches a page of a user's account history with the stored token and parses the body into a list
 * of AccountDetail.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.bean.AccountDetail;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreDetailManager extends AbstractWebLoadManager<List<AccountDetail>> {

	public void getScoreDetailData(String username,int offset,int limit) {
		Map<String, String> headMap = new HashMap<String, String>();
		// Paging values go out as request parameters; offset 0 and limit 20 send "0" and "20".
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", String.valueOf(offset));
		map.put("limit", String.valueOf(limit));   
		
		String token = AppContext.getApp().getMyPreferrece().token().get();
		if (token != null) {
			headMap.put(TOKEN, token);
		}
		startLoad("http://203.0.113.10:80/api/Accounts/" +username +"/" + "Histories", map,headMap, Method.GET);
		
	}
	/**
	 * Parse failures are caught here, so malformed JSON returns null and the listener gets
	 * OnError. A body of [] parses to an empty, non-null list and goes to OnEnd.
	 */
	@Override
	protected List<AccountDetail> paserJSON(String string) {
		List<AccountDetail> list = null;
		if (!TextUtils.isEmpty(string)) {
			try {
				Gson gson = new Gson();
				Type type = new TypeToken<List<AccountDetail>>() {
				}.getType();
				list = gson.fromJson(string, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}
