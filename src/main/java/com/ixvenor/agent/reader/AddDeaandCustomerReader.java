/*
 * Builds a request on the user's Customer AddHouseRequirement path and sends the given map through
 * init.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;

public class AddDeaandCustomerReader extends ReaderBase {


	public AddDeaandCustomerReader(String userName,HashMap<String, String> m) {
		super("Customer/"+userName+"/AddHouseRequirement");
		init(m);
	}
}
