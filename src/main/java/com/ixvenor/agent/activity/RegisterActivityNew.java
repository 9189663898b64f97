/*
 * Runs a one-screen registration where the user enters a phone number, SMS code, password and name
 * and picks a gender, then one RegisterVerification request sends all of them. get_codeClicked
 * checks the number and runs GetCode, whose doStart starts the 60-second CountDownTime that keeps
 * get_code disabled. initMsg registers an SmsContent observer that writes the code from incoming
 * unread messages into the code field; onDestroy unregisters it and cancels the timer. When the
 * request succeeds, the phone and password go back to the caller with Login_Succsess and the
 * screen finishes.
 */
package com.ixvenor.agent.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.reader.GetValidationReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.RegisterVerificationReader;
import com.ixvenor.agent.receiver.SmsContent;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.utils.Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RegisterActivityNew extends AnnotationsActivityBase {
	@ViewById
	EditText code;
	@ViewById
	EditText mima;
	@ViewById
	EditText mima_xm;

	@ViewById
	TextView get_code;
	@ViewById
	TextView time;
	@ViewById
	EditText phone;
	@ViewById
	TextView tips;
	@ViewById
	TextView login;
	@ViewById
	TextView xieyi;
	@ViewById
	TextView next;

	@ViewById
	RadioGroup radioGroup1;

	/**
	 * Set to 1 or 2 by the radioGroup1 listener and sent as the type argument of register; starts
	 * at 1, the value radio0 selects.
	 */
	private int gender = 1;

	// 创建短信变化的内容观察者对象
	private SmsContent content;

	@Click
	public void closeClicked() {
		finish();
	}

	@Click
	public void get_codeClicked() {
		// Appending to "" turns the Editable into a String; trim is used only for the 11-character
		// check.
		String userName = phone.getText() + "";

		if (!Judge.StringNotNull(userName)) {
			toast("请输入手机号码");
		} else if (userName.trim().length() != 11) {
			toast("请输入正确的手机号");
		} else {
			getCode(userName);
		}
	}

	public void getCode(String phoneNum) {
		new GetCode().execute(phoneNum);
	}

	@Click
	public void nextClicked() {
		// Checks run in order and only the first failure is toasted; the password needs at least 6
		// characters, there is no confirmation field, and the name in mima_xm is required.
		String userName = phone.getText() + "";
		String codeNum = code.getText() + "";
		String pwd = mima.getText() + "";
		String xm = mima_xm.getText() + "";
		/**
		 * 验证用户信息
		 */
		if (!Judge.StringNotNull(userName)) {
			toast("手机号码不能为空");
		} else if (userName.trim().length() != 11) {
			toast("请输入正确的手机号");
		} else if (!Judge.StringNotNull(codeNum)) {
			toast("验证码不能为空");
		} else if (!Judge.StringNotNull(pwd)) {
			toast("密码不能为空");
		} else if (pwd.length() < 6) {
			toast("密码必须大于6位");
		} else if (!Judge.StringNotNull(xm)) {
			toast("姓名不能为空");
		} else {
			// gender is sent as text in the type slot, so the request carries "1" or "2".
			register(userName, codeNum, pwd, gender + "", xm);
		}
	}

	public void register(String phoneNum, String code, String pwd, String type, String xm) {
		// execute order is phone, code, type, password, name; doReader passes all five to the
		// reader in that same order.
		new RegisterVerification().execute(phoneNum, code, type, pwd, xm);
	}

	@Click
	public void xieyiClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "用户注册协议");
		in.putExtra("url", "http://203.0.113.10:80/mobile/info/InfoDetail?type=20");
		startActivity(in);
	}

	@Click
	public void loginClicked() {
		finish();
	}

	@Click
	public void tipsClicked() {
		String phone = getString(R.string.phone_num).replace("-", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * Sends the registration and, once it succeeds, returns the login details to the caller.
	 */
	class RegisterVerification extends ReaderTast {
		String phoneNum;
		String pwd;
		String type;

		@Override
		public void doStart() {
			super.doStart();
			UIHelper.showDialog(RegisterActivityNew.this);
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			// Only phone and password are kept for doSuccess; the reader receives all five values.
			phoneNum = params[0];
			pwd = params[3];
			return new RegisterVerificationReader(params[0], params[1], params[2], params[3], params[4]);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			toast("验证成功，请完善信息以完成注册");
			// The Intent goes to setResult and is not started; the caller reads name and pwd from
			// its extras.
			Intent in = new Intent(RegisterActivityNew.this, LoginActivity_.class);
			in.putExtra("name", phoneNum);
			in.putExtra("pwd", pwd);
			setResult(QuestCode.Login_Succsess, in);
			finish();
		}

		@Override
		public void doComplete(ReaderBase reader) {
			UIHelper.dismissDialog();
			super.doComplete(reader);
		}
	}

	/**
	 * Requests an SMS code for the number passed to execute.
	 */
	class GetCode extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			// The countdown starts before the request runs, so get_code stays disabled for 60 s
			// whatever the request's outcome.
			startTime();
			UIHelper.showDialog(RegisterActivityNew.this);
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return new GetValidationReader(params[0], "register");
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
			// Closes the progress dialog opened in doStart.
			UIHelper.dismissDialog();
		}

	}

	@Override
	public int getViewId() {
		return R.layout.activity_register_new;
	}

	@Override
	protected void afterView() {
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other checked id leaves gender unchanged.
				switch (checkedId) {
				case R.id.radio0:
					gender = 1;
					break;
				case R.id.radio1:
					gender = 2;
					break;
				}

			}
		});

		initMsg();
	}

	/**
	 * 获取短信
	 */
	private void initMsg() {
		// Selects unread messages whose address begins with 1069, newest _id first; the listener
		// below reads the newest match after each SMS change.
		content = new SmsContent(new Handler(), new String[] { "_id", "address", "read", "body" },
				" address like ?  and read=?", new String[] { "1069%", "0" }, "_id desc", this);
		// 注册内容观察者
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		content.setChangeListener(new SmsContent.OnChangeListener() {
			@Override
			public void onChange(boolean selfChange) {
				Cursor cursor = content.getCursor();
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1"); // 0-未读，1-已读
					// One moveToNext moves the cursor from before the first row to the newest
					// message.
					cursor.moveToNext();
					int smsbodyColumn = cursor.getColumnIndex("body");
					String smsBody = cursor.getString(smsbodyColumn);
					code.setText("");
					code.setText(Utils.getDynamicPasss(smsBody));
				}
				// API 14 以下需要手动关闭游标
				if (cursor != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					cursor.close();
				}
			}
		});
	}

	CountDownTime timer;

	/**
	 * Cancels any running countdown, disables get_code and starts a new 60000 ms timer ticking
	 * every 1000 ms, then shows the time view.
	 */
	public void startTime() {
		if (timer != null) {
			timer.cancel();
		}
		if (get_code != null) {
			get_code.setEnabled(false);
		}
		timer = new CountDownTime(1000 * 60, 1000);
		timer.start();
		if (time != null) {
			time.setVisibility(View.VISIBLE);
		}
	}

	class CountDownTime extends android.os.CountDownTimer {
		String timeText = "";

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 59400 ms gives 59400 % 60000 = 59400, then 59400 / 1000 = 59, shown as "59s".
			millisUntilFinished = millisUntilFinished % (1000 * 60);
			millisUntilFinished = millisUntilFinished / 1000;
			timeText = String.format("%02d", millisUntilFinished);
			if (time != null) {
				time.setText(timeText + "s");
			}
		}

		@Override
		public void onFinish() {
			timeText = "";
			if (get_code != null) {
				get_code.setEnabled(true);
			}
			if (time != null) {
				time.setText("00");
			}
			// INVISIBLE keeps the view's layout space, unlike GONE.
			time.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 销毁监听操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(content);
		// Cancelling stops later ticks and onFinish from updating the views after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
		}
	}
}
