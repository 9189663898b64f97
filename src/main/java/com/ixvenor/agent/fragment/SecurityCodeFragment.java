/*
 * Drives the first step of password recovery: the user enters an 11-digit phone number, asks the
 * server for an SMS code, and then submits that code for checking. Requesting a code starts a
 * 60-second countdown that disables the send button. Meanwhile an observer on the SMS provider
 * copies a code from newly arrived matching messages into the code field. A successful check opens
 * the second step with the phone number and code, and when that step reports a login success the
 * hosting activity finishes with the same result; onDestroy releases the observer and the timer.
 */
package com.ixvenor.agent.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.ForgetPwdStep_2Activity_;
import com.ixvenor.agent.reader.CheckCodeReader;
import com.ixvenor.agent.reader.GetValidationReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.receiver.SmsContent;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class SecurityCodeFragment extends AnnotationsFragmentBase {
	@ViewById
	TextView getcode, next;
	@ViewById
	EditText phone, code;
	CountDownTime timer;

	@Click
	public void getcodeClicked() {
		// Concatenating with "" turns the Editable into a String; only the trimmed text must have
		// 11 characters, but the untrimmed text is what gets passed on to getCode.
		String name = "" + phone.getText();

		if (!Judge.StringNotNull(name)) {
			toast("请输入手机号");
		} else if (name.trim().length() != 11) {
			toast("请输入正确的手机号");
		} else {
			getCode(name);
		}
	}

	@Click
	public void nextClicked() {
		String name = "" + phone.getText();
		String codeNum = "" + code.getText();

		if (!Judge.StringNotNull(name)) {
			toast("请输入手机号");
		} else if (name.trim().length() != 11) {
			toast("请输入正确的手机号");
		} else if (!Judge.StringNotNull(codeNum)) {
			toast("请输入验证码");
		} else {
			next(name, codeNum);
		}
	}

	@Override
	protected void afterView(View t) throws Exception {
		// The observer queries unread messages whose address starts with 1069, newest first.
		content = new SmsContent(new Handler(), new String[] { "_id",
				"address", "read", "body" },
				" address like ?  and read=?", new String[] { "1069%", "0" }, "_id desc", getActivity());
		getActivity().getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
		content.setChangeListener(new SmsContent.OnChangeListener() {

			@Override
			public void onChange(boolean selfChange) {
				Cursor cursor = content.getCursor();
				// Only when the query returns rows, the body at the row moveToNext reaches is
				// passed to Utils.getDynamicPasss, and the result replaces whatever was typed in
				// the code field.
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1");
					// 指针移动
					cursor.moveToNext();
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					code.setText("");
					code.setText(Utils.getDynamicPasss(smsBody));

				}
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}

			}
		});
	}

	private SmsContent content;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops onTick and onFinish from touching getcode after the fragment
		// is gone.
		getActivity().getContentResolver().unregisterContentObserver(content);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_security_code;
	}

	public void getCode(String phoneNum) {
		// Every tap starts a new request task.
		new GetCode().execute(phoneNum);
	}

	class GetCode extends ReaderTast {
		@Override
		public void doStart() {
			super.doStart();
			// The countdown starts when the task starts, not on success, so the button stays
			// disabled for 60 s even if the request then fails.
			startTime();
			UIHelper.showDialog(getActivity());
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			// "findpassword" is passed to GetValidationReader together with the phone number.
			return new GetValidationReader(params[0], "findpassword");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
		}

		@Override
		public void doException() {
			UIHelper.dismissDialog();
			toast("服务器异常，请稍后再试");
		}

		@Override
		public void doFail(ReaderBase reader) {
			toast("验证码发送成功，请查收");
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			UIHelper.dismissDialog();
		}
	}

	public void next(String phoneNum, String codeNum) {
		/** 检查验证码是否正确 **/

		new CheckCode().execute(phoneNum, codeNum);
	}

	class CheckCode extends ReaderTast {
		/**
		 * doReader saves both values so that doComplete can forward them to the second step;
		 * inside this class, code is this String, not the fragment's EditText.
		 */
		String phoneNum;
		String code;

		@Override
		public void doStart() {
			UIHelper.showDialog(getActivity());
			super.doStart();
		}

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			phoneNum = params[0];
			code = params[1];
			return new CheckCodeReader(params[0], params[1]);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			
		}

		@Override
		public void doFail(ReaderBase reader) {

		}

		@Override
		public void doComplete(ReaderBase reader) {
			UIHelper.dismissDialog();
			// The response body must be a JSON boolean: true opens ForgetPwdStep_2Activity_ for a
			// result, false shows a wrong-code toast, and anything that does not yield a Boolean
			// ends in the catch, which only logs it.
			if (reader != null && Judge.StringNotNull(reader.originData)) {
				try {
					Gson gson = new Gson();
					Type type = new TypeToken<Boolean>() {
					}.getType();
					Boolean data = gson.fromJson(reader.originData, type);
					if (data) {
						Intent in = new Intent(getActivity(),
								ForgetPwdStep_2Activity_.class);
						in.putExtra("name", phoneNum);
						in.putExtra("code", code);
						// The request code Login_To_Forget lets onActivityResult recognise the
						// reply from this step.
						startActivityForResult(in, QuestCode.Login_To_Forget);

					} else {
						toast("验证码错误");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		@Override
		public void doException(int errorNo) {
			toast("服务器忙，请稍后再试");
		}

		@Override
		public void doException() {
		}

		@Override
		public void doException(String error) {
		}
	}

	class CountDownTime extends CountDownTimer {
		String timeText = "";

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			// When the 60 s end, the button is re-enabled and its text reset, so another code can
			// be requested.
			timeText = "免费发送验证码";
			if (getcode != null) {
				getcode.setEnabled(true);
			}
			if (getcode != null) {
				getcode.setText(timeText);
			}
		}

		public void onTick(long millisUntilFinished) {
			// Remaining milliseconds become whole seconds with two digits: 45300 % 60000 = 45300,
			// and 45300 / 1000 = 45, shown as "45秒后重新发送"; exactly 60000 would wrap to 00.
			long time = millisUntilFinished % 60000;
			time = (time) / 1000;
			timeText = String.format("%02d", time) + "秒后重新发送";
			if (getcode != null) {
				getcode.setText(timeText);
			}
		}
	}

	public void startTime() {
		// Cancelling the running countdown first keeps only one timer driving the button;
		// otherwise the older timer's onFinish would re-enable the button early.
		if (timer != null) {
			timer.cancel();
		}

		if (getcode != null) {
			getcode.setEnabled(false);
		}
		// 60000 ms in total, ticking every 1000 ms.
		timer = new CountDownTime(60000, 1000);
		timer.start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a Login_Succsess reply from the second step is forwarded: the hosting activity
		// takes over that result and its data and finishes, which closes the recovery flow.
		if (requestCode == QuestCode.Login_To_Forget && resultCode == QuestCode.Login_Succsess) {
			getActivity().setResult(QuestCode.Login_Succsess, data);
			getActivity().finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
