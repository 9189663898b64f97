/*
 * An abstract password-check dialog. show(int) stores a request code and clears the field. OK
 * trims the input and, if it is not empty, runs LoginSafe in the background with a
 * LoginSafeReader. When the reader reports success, forResult gets the stored code with true and
 * the dialog closes; otherwise a wrong-password toast is shown. A progress dialog is opened in
 * doStart and closed in doComplete. A touch outside the focused field hides the keyboard.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.base.DialogBase;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.R;
import com.ixvenor.agent.reader.LoginSafeReader;
import com.ixvenor.agent.reader.ReaderTast;

import java.io.IOException;
import java.net.SocketTimeoutException;

public abstract class LoginSafeDialog extends DialogBase {
	Context context;

	public LoginSafeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public LoginSafeDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public LoginSafeDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * This is the caller's code, stored by show(int) and passed back unchanged to forResult.
	 */
	int requestCode;

	public void show(int requestCode) {
		this.requestCode = requestCode;
		if (mima != null)
			mima.setText("");
		super.show();
	}

	/**
	 * The concatenation turns the Editable into a String. Trimming means input made only of spaces
	 * counts as empty and gets the enter-password toast.
	 */
	public void loading() {
		if (mima != null) {
			String s = "" + mima.getText();
			s = s.trim();
			if (!Judge.StringNotNull(s)) {
				UIHelper.showToast(getContext(), "请输入密码");
			} else {
				new LoginSafe().execute(s);

			}
		}
	}

	ImageView close;

	TextView ok;

	EditText mima;

	@Override
	public int getViewId() {
		return R.layout.dialog_login_safe;
	}

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		close = (ImageView) findViewById(R.id.close);
		ok = (TextView) findViewById(R.id.ok);
		mima = (EditText) findViewById(R.id.mima);
	}

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loading();

			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is checked. The event is always passed on to the superclass afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isHideInput(v, event)) {
				HideSoftInput(v.getWindowToken());
			}
		}
		return super.onTouchEvent(event);
	}

	public abstract void forResult(int requestCode, boolean ok);

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle. The
	 * comparisons are strict, so a touch on the edge counts as outside. Example: left 100, width
	 * 200 gives x=150 → false and x=320 → true.
	 */
	private boolean isHideInput(View v, MotionEvent ev) {
		if (v != null && v instanceof EditText) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (ev.getX() > left && ev.getX() < right && ev.getY() > top
					&& ev.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	private void HideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager manager = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
			manager.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void dismiss() {
		// Uses the password field's window token, so a keyboard opened for it is hidden before the
		// dialog goes away.
		if (mima != null)
			HideSoftInput(mima.getWindowToken());
		super.dismiss();
	}

	/**
	 * Uses the context from the constructor as the owner of the progress dialog.
	 */
	class LoginSafe extends ReaderTast {
		@Override
		public void doStart() {
			super.doStart();
			UIHelper.showDialog(context, "验证信息中...");
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException,
				IOException, Exception {
			// params[0] is the trimmed password passed in by loading.
			return new LoginSafeReader(params[0]);
		}

		@Override
		public void doSuccess(ReaderBase reader) {

		}

		@Override
		public void doException(int errorNo) {
			toast("服务器忙，请稍后再试");
		}

		@Override
		public void doException(String error) {

		}

		@Override
		public void doFail(ReaderBase reader) {

		}

		/**
		 * With a non-null reader the result decides between forResult and the toast. The progress
		 * dialog is dismissed last either way.
		 */
		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			if (reader != null) {
				LoginSafeReader re = (LoginSafeReader) reader;
				if (re.isOk()) {
					forResult(requestCode, true);
					dismiss();
				} else {
					toast("密码错误");
				}
			}
			UIHelper.dismissDialog();
		}

		@Override
		public void doException() {
		}
	}
}
