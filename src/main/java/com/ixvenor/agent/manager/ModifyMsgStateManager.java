/*
 * Requests one message by id with the stored token and parses the reply into a MessageDetail.
 */
package com.ixvenor.agent.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.bean.MessageDetail;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录短信读取记录(修改短信读取状态)
 * 
 */
public class ModifyMsgStateManager extends AbstractWebLoadManager<Object> {

	public void changeMsgState(String id) {

		Map<String, String> headMap = new HashMap<String, String>();
		String token = AppContext.getApp().getMyPreferrece().token().get();
		if (token != null) {
			headMap.put(TOKEN, token);
		}
		// In startLoad this entry replaces the default form Content-Type. ClientInfo headers are
		// applied after it, though, and take precedence for the same name.
		headMap.put("Content-Type", "application/json");
		startLoad("http://203.0.113.10:80/api/Messages/" + id, null, headMap, Method.GET);
	}

	/**
	 * Narrows the return type to MessageDetail, which is allowed because the class is typed on
	 * Object.
	 */
	@Override
	protected MessageDetail paserJSON(String string) {
		MessageDetail detail = null;
		if (!TextUtils.isEmpty(string)) {
			System.out.println(string);
			Gson gson = new Gson();
			Type type = new TypeToken<MessageDetail>() {
			}.getType();
			detail = gson.fromJson(string, type);
		}
		return detail;
	}

}
