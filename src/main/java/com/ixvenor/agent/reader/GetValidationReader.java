/*
 * Sends the given mobile number and validation type as parameters to Validation, with hasToken
 * returning false.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;
import java.util.Map;

public class GetValidationReader extends ReaderBase {
	@Override
	public boolean hasToken() {
		return false;
	}

	public GetValidationReader(String userName, String Type) {
		super("Validation");
		Map<String, String> map = new HashMap<String, String>();
		map.put("Mobile", userName);
		map.put("Type", Type);
		init(map);
	}
}
