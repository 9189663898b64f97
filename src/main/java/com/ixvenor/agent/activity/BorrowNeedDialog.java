/*
 * Shows the dialog_customer_info_lcxq layout as an activity. Click closes it when the passed
 * view's id is iv_xx and ignores any other id.
 */
package com.ixvenor.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixvenor.agent.R;

public class BorrowNeedDialog extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_customer_info_lcxq);
		
	}
	
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.iv_xx:
			finish();
			break;
		default:
			break;
		}
	}
}
