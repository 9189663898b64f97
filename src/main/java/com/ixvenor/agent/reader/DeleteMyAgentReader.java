/*
 * Sends a DELETE under the current user's Team path, with the member id and the reason as query
 * parameters.
 */
package com.ixvenor.agent.reader;

/**
 * 
 * @Description:删除代理人
 *
 */
public class DeleteMyAgentReader extends ReaderBase {

	public DeleteMyAgentReader(String id, String reason) {
		super("Team/");
		init(getUserName() + "?id=" + id + "&reason=" + reason);
	}

	/**
	 * 请求方式
	 */
	@Override
	public Method getMethod() {
		return Method.DELETE;
	}
}
