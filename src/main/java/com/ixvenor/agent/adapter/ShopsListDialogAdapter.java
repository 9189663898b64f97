/*
 * Reuses SelectSearchTypeDialogAdapter unchanged, passing it only the context.
 */
package com.ixvenor.agent.adapter;

import android.content.Context;

public class ShopsListDialogAdapter extends SelectSearchTypeDialogAdapter {

	public ShopsListDialogAdapter(Context context) {
		super(context);
	}

}
