/*
 * Requests one house by id under a user's House path; the extra method only works on a local
 * JSONObject and logs any JSONException.
 */
package com.ixvenor.agent.reader;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHouseInfoReader extends ReaderBase {

	public GetHouseInfoReader(String userName,String id) {
		super("House/"+userName);
		init("?id="+id);
	}
	
	public void checkNullJsonHandling(){
		JSONObject j=new JSONObject();
		try {
			j.put("kk", null);
			j.put("kkk", "NULL");
			j.get("");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
