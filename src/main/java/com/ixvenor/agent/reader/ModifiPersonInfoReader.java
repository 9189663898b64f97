/*
 * Sends the given field map to Users/UpdateUser as a PUT.
 */
package com.ixvenor.agent.reader;

import java.util.Map;

public class ModifiPersonInfoReader extends ReaderBase {
	public ModifiPersonInfoReader(Map<String, String> map) {
		super("Users", "UpdateUser");
		init(map);
	}

	@Override
	public Method getMethod() {
		return Method.PUT;
	}

}
