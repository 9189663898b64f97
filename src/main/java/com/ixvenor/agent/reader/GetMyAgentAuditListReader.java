/*
 * Requests one page of the current user's audit records under "Team/" and parses the response's
 * datas field into a list of AgentAuditRecord.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.AgentAuditRecord;

import java.util.List;

public class GetMyAgentAuditListReader extends ReaderBase {

	public GetMyAgentAuditListReader(Integer offset, Integer limit) {
		super("Team/");
		// offset and limit are Integer, so a null argument is written into the query as the text
		// "null".
		String urlName = getUserName() + "/AuditRecord?offset=" + offset + "&limit=" + limit;
		init(urlName);
	}

	public List<AgentAuditRecord> getAgentList() {
		List<AgentAuditRecord> list = null;
		try {
			Gson gson = new Gson();
			// On any exception while parsing, the trace is printed and null is returned.
			list = gson.fromJson("" + data.datas, new TypeToken<List<AgentAuditRecord>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}
