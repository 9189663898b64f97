/*
 * Targets the user's Customer Add path, with the caller's map handed to init.
 */
package com.ixvenor.agent.reader;

import java.util.Map;

public class AddUngroupedCustomerReader extends ReaderBase {

	public AddUngroupedCustomerReader(String userName,Map<String, String> m) {
		super("Customer/"+userName+"/Add");
		init(m);
	}
}
