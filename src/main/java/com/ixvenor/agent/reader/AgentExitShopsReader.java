/*
 * Builds a PUT to the user's Shop Exit path, naming the shop in a shopId query string.
 */
package com.ixvenor.agent.reader;

/**
 * 
 * @Description:代理人退出店铺
 *
 */
public class AgentExitShopsReader extends ReaderBase {

	public AgentExitShopsReader(String userName,String shopId) {
		super("Shop/"+userName+"/Exit");
		init("?shopId="+shopId);
	}

	@Override
	public Method getMethod() {
		return Method.PUT;
	}
}
