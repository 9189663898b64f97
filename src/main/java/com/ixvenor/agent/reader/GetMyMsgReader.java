/*
 * Fetches the user's messages of one type with a GET, paged by offset and limit, and parses datas
 * into MyMsgBean entries.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.MyMsgBean;

import java.util.List;

public class GetMyMsgReader extends ReaderBase {
	public GetMyMsgReader(String offset, String limit, String type) {
		super("Users", "GetMessage");
		// The status is always all and messageCOMType is always 2, so only offset, limit and
		// messageType vary between calls.
		init("?offset=" + offset + "&limit=" + limit + "&status=all&messageType=" + type + "&messageCOMType=2");
	}

	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public List<MyMsgBean> getMsgList() {
		List<MyMsgBean> messages = null;
		try {
			messages = new Gson().fromJson("" + data.datas, new TypeToken<List<MyMsgBean>>() {
			}.getType());
			System.out.println("" + data.datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messages;
	}
}
