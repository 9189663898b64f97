/*
 * Shares a house by POST to "ShareHouseResource", with "AgentShareHouseResource" as the second
 * base argument. Agent id, house id and comment are joined into a query string exactly as given.
 */
package com.ixvenor.agent.reader;

public class ShareHouseReader extends ReaderBase {

	public ShareHouseReader(String agentid, String houseid,String comment) {
		super("ShareHouseResource","AgentShareHouseResource");
		String params = "?agentid="+agentid+"&houseid="+houseid+"&comment="+comment;
		init(params);
	}

	@Override
	public Method getMethod() {
		return Method.POST;
	}
}
