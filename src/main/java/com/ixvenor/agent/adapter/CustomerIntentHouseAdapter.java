/*
 * Reuses CustomerHouseAdapter's rows and click behaviour unchanged, adding only its own
 * constructor.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;

public class CustomerIntentHouseAdapter extends CustomerHouseAdapter
{
	public CustomerIntentHouseAdapter(Context context)
	{
		super(context);
	}
}
