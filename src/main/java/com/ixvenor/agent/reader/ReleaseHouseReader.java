/*
 * Posts the caller's params to "PublishVersions1_1", with approach as the base constructor's
 * second argument.
 */
package com.ixvenor.agent.reader;

import java.util.Map;

public class ReleaseHouseReader extends ReaderBase {

	public ReleaseHouseReader(String approach, Map<String, String> params) {
		super("PublishVersions1_1",approach);
		init(params);
	}
 
	@Override
	public Method getMethod() {
		return Method.POST;
	}
}
