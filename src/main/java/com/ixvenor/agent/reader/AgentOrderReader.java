/*
 * Replies to a push call with a PUT to Push/agentSid/CallReply, passing key as a query parameter.
 */
package com.ixvenor.agent.reader;

public class AgentOrderReader extends ReaderBase {

	public AgentOrderReader(String agentSid, String key) {
		super("Push/" + agentSid + "/CallReply");
		init("?key=" + key);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.PUT;
	}
}
