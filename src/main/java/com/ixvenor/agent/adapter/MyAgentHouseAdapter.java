/*
 * Reuses CustomerHouseAdapter unchanged, only forwarding the context to its constructor.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;

public class MyAgentHouseAdapter extends CustomerHouseAdapter {

	public MyAgentHouseAdapter(Context context) {
		super(context);
	}

}
