/*
 * Targets the user's Customer AddIntentHouseResource path and passes the caller's map to init as
 * the request parameters.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;

public class AddIntentHouseCustomerReader extends ReaderBase {

	public AddIntentHouseCustomerReader(String userName,HashMap<String, String> m) {
		super("Customer/"+userName+"/AddIntentHouseResource");
		init(m);
	}
}
