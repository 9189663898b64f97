/*
 * Shows a name and phone number and lets the user call it or close the screen. The "type" extra
 * picks the content: 1 and 2 take the name and number from extras under different labels, and any
 * other value shows fixed working hours and the support line. The call button then starts a phone
 * intent for the stored number.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixvenor.agent.ActivityBase;
import com.ixvenor.agent.R;

/**
 * 电话号码对话框
 * 
 */
public class ServicePhoneDialog extends ActivityBase {

	View call, cancel;
	private String phone;
	TextView num, name;
	int type;

	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {

		call = findViewById(R.id.call);
		cancel = findViewById(R.id.cancel);

		num = (TextView) findViewById(R.id.num);
		name = (TextView) findViewById(R.id.name);

		// Defaults to 0 when the extra is missing, which selects the support-line branch.
		type = getIntent().getIntExtra("type", 0);

		if (type == 1) {
			name.setText("交易员姓名：" + getIntent().getStringExtra("name"));
			phone = getIntent().getStringExtra("num");
			num.setText("交易员号码：" + phone);

		} else if (type == 2) {
			name.setText("看房人姓名：" + getIntent().getStringExtra("name"));
			phone = getIntent().getStringExtra("num");
			num.setText("看房人号码：" + phone);
		} else {
			name.setText("工作时间: 08:30~18:30");
			phone = "4000000000";
			num.setText("客服电话:" + getString(R.string.phone_num));

		}

	}

	@Override
	public void IntialListener(Bundle savedInstanceState) throws Exception {

		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent;
				// Only type 0 uses ACTION_CALL, which places the call at once; every other type,
				// including a value such as 3 that shows the support line, uses ACTION_DIAL, which
				// opens the dialer with the number filled in.
				if (type == 0) {
					intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ phone));
				} else {
					intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone));
				}

				startActivity(intent);
			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public int getViewId() {
		return R.layout.dialog_service_phone;
	}

}
