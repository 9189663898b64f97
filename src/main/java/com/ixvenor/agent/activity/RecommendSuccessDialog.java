/*
 * Shows the dialog_customer_info_jqxq layout as its own activity and closes it when the view with
 * id iv_xx is clicked.
 */
package com.ixvenor.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.ixvenor.agent.R;

public class RecommendSuccessDialog extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_customer_info_jqxq);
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
