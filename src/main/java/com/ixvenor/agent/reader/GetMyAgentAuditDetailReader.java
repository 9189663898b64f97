/*
 * Builds a GET request for one audit record under the "Team/" base path, addressed by the record
 * id, and parses the response's data field into an AgentAuditRecord.
 */
package com.ixvenor.agent.reader;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvenor.agent.bean.AgentAuditRecord;

public class GetMyAgentAuditDetailReader extends ReaderBase {
	
	

	public GetMyAgentAuditDetailReader(String mAgentAuditRecordId) { 
		super("Team/");
		String urlName =  "Detail/" + mAgentAuditRecordId;
		init(urlName);
	}

	@Override
	public Method getMethod() {
		return Method.GET;
	}

	public AgentAuditRecord getAgentAuditRecord() {
		AgentAuditRecord record = null;
		try {
			Gson gson = new Gson();
			// Prefixing "" turns data.data into its string form before Gson parses it; any
			// exception is printed and leaves record null.
			record = gson.fromJson("" + data.data, new TypeToken<AgentAuditRecord>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return record;
	}

}
