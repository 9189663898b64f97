/*
 * Sends feedback to "Suggest" as three form fields.
 */
package com.ixvenor.agent.reader;

import java.util.HashMap;

public class SuggestReader extends ReaderBase {

	public SuggestReader(String Content,String Email,String Mobile) {
		super("Suggest");
		HashMap<String, String> params = new HashMap<>();
		// Appending "" turns a null argument into the text "null" rather than a null value.
		params.put("Content", Content+"");
		params.put("Email", Email+"");
		params.put("Mobile", Mobile+"");
		init(params);
	}

}
