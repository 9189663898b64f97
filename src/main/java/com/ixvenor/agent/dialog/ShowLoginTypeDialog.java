/*
 * Shows a single message. On each call, show decides whether an ok button appears and whether the
 * dialog can be dismissed without it.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalronor.base.DialogBase;
import com.ixvenor.agent.R;

public class ShowLoginTypeDialog extends DialogBase {
	TextView msg;
	TextView ok;

	public ShowLoginTypeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public ShowLoginTypeDialog(Context context, int theme) {
		super(context, theme);

	}

	public ShowLoginTypeDialog(Context context) {
		super(context);

	}

	@Override
	public int getViewId() {
		return R.layout.dialog_show_login_type;
	}

	public void show(String msg, final View.OnClickListener listener) {
		super.show();
		// Appending an empty string turns a null message into the text "null" instead of failing.
		this.msg.setText(msg + "");

		// With a listener the dialog is modal until "ok" is pressed
		if (listener != null) {
			this.setCancelable(false);
			this.setCanceledOnTouchOutside(false);

			ok.setVisibility(View.VISIBLE);
			// Each call replaces the previous click handler. The caller's listener runs before the
			// dialog is dismissed.
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onClick(v);
					dismiss();
				}
			});
		} else {
			// With no listener, ok is hidden, so back or a tap outside is the only user action
			// that closes the dialog.
			this.setCancelable(true);
			this.setCanceledOnTouchOutside(true);
			ok.setVisibility(View.GONE);
		}
	}

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		msg = (TextView) this.findViewById(R.id.msg);
		ok = (TextView) this.findViewById(R.id.ok);
	}

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
	}

}
