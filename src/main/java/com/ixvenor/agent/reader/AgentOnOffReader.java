/*
 * Sends a PUT to the current user's Agents Setting path, with the requested status as a query
 * value.
 */
package com.ixvenor.agent.reader;

public class AgentOnOffReader extends ReaderBase {
	
	public AgentOnOffReader(String status) {
		super("Agents/");
		init(getUserName()+"/Setting?status="+status);
	}
	
	@Override
	public Method getMethod() {
		return Method.PUT;
	}

}
