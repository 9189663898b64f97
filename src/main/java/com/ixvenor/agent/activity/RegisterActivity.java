/*
 * Runs the first registration screen, where the user enters a phone number, gets an SMS code, sets
 * and confirms a password, picks one of two roles and accepts the agreement. get_codeClicked
 * checks the number and runs GetCode, whose doStart starts a 60-second CountDownTime that keeps
 * get_code disabled until onFinish. The SmsContent observer registered in afterView writes the
 * code from incoming unread messages into the code field, and onDestroy unregisters it.
 * nextClicked checks every field, asks for confirmation and runs RegisterVerification, whose
 * success opens the manager or agent detail screen; onActivityResult hands a Login_Succsess result
 * from that screen back to this screen's caller.
 */
package com.ixvenor.agent.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.UserInfo;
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
public class RegisterActivity extends AnnotationsActivityBase {
	@ViewById
	CheckedTextView is_agree;
	@ViewById
	TextView xieyi;
	@ViewById
	TextView time;
	@ViewById
	EditText code;
	@ViewById
	EditText phone;
	@ViewById
	EditText mima;
	@ViewById
	EditText mima_queren;
	@ViewById
	TextView tips;
	@ViewById
	TextView login;
	@ViewById
	TextView next;
	@ViewById
	TextView jingji;
	@ViewById
	TextView dianzhang;
	@ViewById
	TextView get_code;

	/**
	 * Holds at most one countdown; startTime cancels the running one before replacing it.
	 */
	CountDownTime timer;

	/**
	 * Instance field set from a static constant, so it does not matter that agentType is declared
	 * further down.
	 */
	String type = agentType;
	/**
	 * Set in afterView; onDestroy unregisters this same object.
	 */
	private SmsContent content;

	/**
	 * Requests an SMS code for the number given to execute; the countdown starts in doStart,
	 * before the request runs, so get_code is locked whatever the request's outcome.
	 */
	class GetCode extends ReaderTast {

		GetCode() {
		}

		@Override
		public void doStart() {
			super.doStart();
			RegisterActivity.this.startTime();
			UIHelper.showDialog(RegisterActivity.this);
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			// params[0] is the phone number passed by getCode; the fixed "register" string is sent
			// with it.
			return new GetValidationReader(params[0], "register");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
		}

		@Override
		public void doException() {
			// Closes the progress dialog opened in doStart before reporting the server error.
			UIHelper.dismissDialog();
			RegisterActivity.this.toast("服务器异常，请稍后再试");
		}

		@Override
		public void doFail(ReaderBase reader) {
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			UIHelper.dismissDialog();
			// The sent-code toast is shown from doComplete, while doSuccess and doFail are empty.
			RegisterActivity.this.toast("验证码发送成功，请查收");
		}
	}

	/**
	 * Keeps the phone number, role and password from the execute arguments so doSuccess can
	 * forward them to the next screen.
	 */
	class RegisterVerification extends ReaderTast {
		String phoneNum;
		String pwd;
		String type;

		@Override
		public void doStart() {
			super.doStart();
			UIHelper.showDialog(RegisterActivity.this);
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			// Indexes follow register's execute order: 0 phone, 1 code, 2 role, 3 password; the
			// code at index 1 is not stored.
			phoneNum = params[0];
			type = params[2];
			pwd = params[3];
			return null;
		}

		@Override
		public void doComplete(ReaderBase reader) {
			UIHelper.dismissDialog();
			super.doComplete(reader);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			toast("验证成功，请完善信息以完成注册");
			Intent in;
			// mannagerType opens the manager detail screen; any other code, agentType included,
			// opens the agent one.
			if (RegisterActivity.mannagerType.equals(type)) {
				in = new Intent(RegisterActivity.this, RegisterManagerInformationActivity_.class);
			} else {
				in = new Intent(RegisterActivity.this,
						RegisterAgentInformationActivity_.class);
			}
			RegisterVerificationReader re = (RegisterVerificationReader) reader;
			UserInfo info = re.getInfo();

			// Identity and bank extras are added only when the reader returned user data;
			// otherwise the next screen gets just phone and password.
			if (info != null) {
				in.putExtra("trueName", info.trueName);
				in.putExtra("idCard", info.idCard);
				in.putExtra("BankCardNo", info.rewardAccount);
				in.putExtra("CreatedCardBankFullName", info.rewardAccountBank);
				in.putExtra("Cardholder", info.bankName);
			}

			in.putExtra("phoneNum", phoneNum);
			in.putExtra("pwd", pwd);
			// Started for a result so onActivityResult can close this screen once the next step
			// reports Login_Succsess.
			RegisterActivity.this.startActivityForResult(in, QuestCode.Register_To_step2);
		}
	}

	/**
	 * Writes the remaining seconds into time on each tick and re-enables get_code when the
	 * countdown ends.
	 */
	class CountDownTime extends android.os.CountDownTimer {
		String timeText = "";

		public CountDownTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The modulo keeps the value below one minute before it becomes seconds: 59400 ms
			// gives 59400 % 60000 = 59400, then 59400 / 1000 = 59, shown as "59".
			millisUntilFinished = millisUntilFinished % 60000L;
			millisUntilFinished = millisUntilFinished / 1000L;
			timeText = String.format("%02d", millisUntilFinished);
			if (time != null) {
				time.setText(timeText);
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
			// GONE also gives up the countdown view's layout space.
			time.setVisibility(View.GONE);
		}
	}

	/**
	 * Role codes sent as the registration type. The type field starts as agentType, the role
	 * afterView preselects.
	 */
	public static final String mannagerType = "8";
	public static final String agentType = "6";

	@Override
	public int getViewId() {
		return R.layout.activity_register;
	}

	@Click
	public void closeClicked() {
		this.finish();
	}

	/**
	 * jingji and dianzhang work as a pair: each click selects one view, clears the other and sets
	 * type to match.
	 */
	@Click
	public void jingjiClicked() {
		jingji.setSelected(true);
		dianzhang.setSelected(false);
		type = agentType;
	}

	@Click
	public void dianzhangClicked() {
		dianzhang.setSelected(true);
		jingji.setSelected(false);
		type = mannagerType;
	}

	@Click
	public void get_codeClicked() {
		// Appending to "" turns the Editable into a String; trim is used only for the 11-character
		// check, so getCode receives the text untrimmed.
		String userName = phone.getText() + "";

		if (!Judge.StringNotNull(userName)) {
			toast("请输入手机号码");
		} else if (userName.trim().length() != 11) {
			toast("请输入正确的手机号");
		} else {
			getCode(userName);
		}
	}

	@Click
	public void xieyiClicked() {
		Intent in = new Intent(this, WebViewActivity_.class);
		in.putExtra("title", "用户注册协议");
		in.putExtra("url", "http://203.0.113.10:80/mobile/info/InfoDetail?type=20");
		startActivity(in);
	}

	@Click
	public void nextClicked() {
		// The checks run in order and only the first failure is toasted; the password needs at
		// least 6 characters (5 fails, 6 passes), and the agreement is enforced only when the
		// is_agree view exists.
		String userName = phone.getText() + "";
		String codeNum = code.getText() + "";
		String pwd = mima.getText() + "";
		String pwdQueren = mima_queren.getText() + "";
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
		} else if (!Judge.StringNotNull(pwdQueren)) {
			toast("确认密码不能为空");
		} else if (!pwdQueren.equals(pwd)) {
			toast("两次输入的密码不一致");
		} else if (is_agree != null && !is_agree.isChecked()) {
			toast("只有同意用户协议才可以完成注册");
		} else {
			String roleName = "经纪人";
			if (mannagerType.equals(type)) {
				roleName = "组长";
			}
			// Nothing is sent until the user presses the positive button; the negative button has
			// no listener and only closes the dialog.
			new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage("您现在正在进行注册" + roleName + "操作，是否继续")
					.setPositiveButton("继续", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							register(userName, codeNum, pwd, type);
						}
					}).setNegativeButton("取消", null).create().show();
		}
	}

	@Click
	public void loginClicked() {
		finish();
	}

	/**
	 * CheckedTextView does not flip its own check state on click, so this handler toggles the mark
	 * that nextClicked reads.
	 */
	@Click
	public void is_agreeClicked() {
		if (is_agree != null) {
			is_agree.toggle();
		}
	}

	@Click
	public void tipsClicked() {
		// Dashes are removed from the phone_num resource so the tel: URI holds only the number;
		// ACTION_CALL places the call itself rather than opening the dialer.
		String phone = getString(R.string.phone_num).replace("-", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * 销毁监听操作
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in afterView so the observer does not outlive the activity.
		getContentResolver().unregisterContentObserver(this.content);
	}

	@Override
	protected void afterView() {
		// The hotline line is built from the same phone_num resource that tipsClicked dials.
		tips.setText("服务热线:" + getString(R.string.phone_num) + "\n" + "服务时间:  9:00-17:00");
		jingji.setSelected(true);

		// UNDERLINE_TEXT_FLAG underlines the agreement link. setFlags
		// replaces the paint's other flags.
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 创建短信变化的内容观察者对象
		content = new SmsContent(new Handler(), new String[] { "_id", "address", "read", "body" },
				" address like ?  and read=?", new String[] { "1069%", "0" }, "_id desc", this);
		// 注册内容观察者
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		// The query above picks unread messages whose address begins with 1069, newest _id first;
		// on each SMS change the listener reads the newest match and puts what
		// Utils.getDynamicPasss returns for its body into the code field.
		content.setChangeListener(new SmsContent.OnChangeListener() {
			@Override
			public void onChange(boolean selfChange) {
				Cursor cursor = content.getCursor();
				if (cursor != null && cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					values.put("read", "1"); // 0-未读，1-已读
					// The cursor starts before the first row, so one moveToNext reaches the newest
					// message under the "_id desc" order.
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

	/**
	 * execute receives phone, code, type, password in that order, which is the index order
	 * RegisterVerification.doReader reads.
	 */
	public void register(String phoneNum, String code, String pwd, String type) {
		new RegisterVerification().execute(phoneNum, code, type, pwd);
	}

	public void getCode(String phoneNum) {
		new GetCode().execute(phoneNum);
	}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a Login_Succsess from the step-two screen is forwarded to this screen's caller; any
		// other result leaves this screen open.
		if (requestCode == QuestCode.Register_To_step2 && resultCode == QuestCode.Login_Succsess) {
			setResult(QuestCode.Login_Succsess, data);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

}
