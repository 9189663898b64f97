/*
 * Fetches a page of a user's messages with the stored token and parses the body into a list of
 * MyMsgBean.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.bean.MyMsgBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageManager extends AbstractWebLoadManager<List<MyMsgBean>> {

	public void getMessageList(String username,int offset,int limit) {
		// Paging values go out as request parameters; offset 20 and limit 10 send "20" and "10"
		// with the GET.
		Map<String, String> map = new HashMap<String, String>();
		map.put("offset", String.valueOf(offset));
		map.put("limit", String.valueOf(limit));
		
		Map<String, String> headMap = new HashMap<String, String>();
		String token = AppContext.getApp().getMyPreferrece().token().get();
		if (token != null) {
			headMap.put(TOKEN, token);
		}
		startLoad("http://203.0.113.10:80/api/Users/" + username +"/" + "Messages", map, headMap, Method.GET);
	}
	
	/**
	 * The raw body is printed before parsing. Malformed JSON throws into JSONPaserTask and ends in
	 * OnError.
	 */
	@Override
	protected List<MyMsgBean> paserJSON(String string) {
		List<MyMsgBean> list = null;
		if (!TextUtils.isEmpty(string)) {
			System.out.println(string);
			Gson gson = new Gson();
			Type type = new TypeToken<List<MyMsgBean>>() {
			}.getType();
			list = gson.fromJson(string, type);
		}
		return list;
	}

}
