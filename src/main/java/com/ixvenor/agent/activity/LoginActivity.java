/*
 * Runs the login screen. A login click or credentials returned from the register or
 * forgot-password screens start a Login task, which stores the username, token and auto-login
 * choice in preferences and then chains a GetInfo task to fetch the user's profile. When launched
 * with isFromStart, afterView calls autoLogin, which skips the credentials and goes straight to
 * GetInfo if auto-login was saved. On a successful profile fetch the screen either opens
 * MainActivity_ or records a success ResultCode, and finish() then hands that code back to the
 * caller.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.OperationResult;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.LoginReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class LoginActivity extends AnnotationsActivityBase {

	@ViewById
	TextView register;

	@ViewById
	TextView forget;

	@ViewById
	TextView login;

	@ViewById
	TextView bottom;

	@ViewById
	EditText phone;

	@ViewById
	EditText mima;

	@ViewById
	CheckedTextView is_auto;

	@ViewById
	ImageView close;

	@Click
	public void loginClicked() {
		// Appending "" turns the Editable into a String before the empty check.
		String username = phone.getText() + "";
		String pwd = mima.getText() + "";
		if (!Judge.StringNotNull(username)) {
			toast("用户名不能为空");
		} else if (!Judge.StringNotNull(pwd)) {
			toast("密码不能为空");
		} else {
			login(username, pwd);
		}
	}

	@Click
	public void is_autoClicked() {
		if (is_auto != null) {
			is_auto.toggle();
		}
	}

	@Click
	public void closeClicked() {
		finish();
	}

	@Click
	public void registerClicked() {
		Intent in = new Intent(this, RegisterActivityNew_.class);
		startActivityForResult(in, QuestCode.Login_To_Register);
	}

	@Click
	public void forgetClicked() {
		Intent in = new Intent(this, ForgetPwdStep_1Activity_.class);
		startActivityForResult(in, QuestCode.Login_To_Forget);
	}

	@Click
	public void bottomClicked() {
		// Dashes are stripped so the dial URI holds only the number, e.g. "400-123-4567" becomes
		// "tel:4001234567".
		String phone = getString(R.string.phone_num).replace("-", "");
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		startActivity(intent);
	}

	/**
	 * isFromStart and isFromSetting come from the launching intent's extras; isFromRegister is set
	 * only in onActivityResult.
	 */
	boolean isFromStart = false;
	boolean isFromSetting = false;
	boolean isFromRegister = false;

	@Override
	protected void afterView() {
		bottom.setText("服务热线:" + getString(R.string.phone_num) + "\n服务时间:  9:00-17:00");
		isFromStart = getIntent().getBooleanExtra("isFromStart", false);
		isFromSetting = getIntent().getBooleanExtra("isFromSetting", false);
		// Prefills the last username that Login.doComplete saved.
		String name = getPreferences().userName().get();
		if (Judge.StringNotNull(name)) {
			phone.setText(name);
		}
		// Only a launch flagged isFromStart attempts auto-login.
		if (isFromStart) {
			autoLogin();
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_login;
	}

	public void login(String name, String pwd) {
		new Login().execute(name, pwd);
	}

	public void autoLogin() {
		if (getPreferences() != null) {
			// With auto-login saved, GetInfo runs on the stored token; otherwise the stored token
			// is cleared.
			if (getPreferences().isAutoLogin().get()) {
				new GetInfo().execute();
			} else {
				getPreferences().token().put("");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Both request codes act alike: a Login_Succsess result carrying name and pwd extras logs
		// in with them straight away.
		if (requestCode == QuestCode.Login_To_Register) {
			if (resultCode == QuestCode.Login_Succsess) {

				if (data != null) {
					isFromRegister = true;
					String name = data.getStringExtra("name");
					String pwd = data.getStringExtra("pwd");
					if (Judge.StringNotNull(name, pwd)) {
						login(name, pwd);
					}
				}
			}
		} else if (requestCode == QuestCode.Login_To_Forget) {
			if (resultCode == QuestCode.Login_Succsess) {
				if (data != null) {
					String name = data.getStringExtra("name");
					String pwd = data.getStringExtra("pwd");
					if (Judge.StringNotNull(name, pwd)) {
						login(name, pwd);
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts as Login_Cancel and becomes Login_Succsess only in GetInfo.doSuccess, so closing the
	 * screen any other way reports a cancel.
	 */
	int ResultCode = QuestCode.Login_Cancel;

	@Override
	public void finish() {
		// No result is set for a start-screen launch that did not also come from settings; e.g.
		// isFromStart=true with isFromSetting=false.
		if (!isFromStart || isFromSetting) {
			setResult(ResultCode);
		}
		super.finish();

	}

	/**
	 * doReader receives name then password and keeps the name so doComplete can save it.
	 */
	class Login extends ReaderTast {
		String name;

		@Override
		public void doStart() {
			super.doStart();
			LoginActivity.this.showDialog();
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			name = params[0];
			return new LoginReader(params[0], params[1]);
		}

		@Override
		public void doException(int errorNo) {
			// HTTP 500 is reported as a network failure; any other error code is reported as a
			// wrong username or password.
			if (errorNo == HttpURLConnection.HTTP_INTERNAL_ERROR) {
				LoginActivity.this.toast("您的网络不通，暂时无法访问服务器");
			} else {
				LoginActivity.this.toast("用户名或者密码错误");
			}
		}

		@Override
		public void doException(String error) {
		}

		@Override
		public void doException() {
		}

		@Override
		public void doFail(ReaderBase reader) {
		}

		@Override
		public void doSuccess(ReaderBase reader) {
		}

		// The login response is parsed here regardless of success; the token is stored and user info fetched.
		@Override
		public void doComplete(ReaderBase reader) {
			LoginActivity.this.dismissDialog();
			if (reader != null) {
				String originData = reader.originData;
				if (!TextUtils.isEmpty(originData)) {
					try {

						Gson gson = new Gson();

						OperationResult result = gson.fromJson(originData, new TypeToken<OperationResult>() {
						}.getType());

						if (getPreferences() != null) {
							getPreferences().userName().put(name);

							// The token is stored as type and value joined by a space, e.g.
							// "Bearer abc123".
							getPreferences().token().put(result.getToken_type() + " " + result.getAccess_token());
							// Auto-login is turned off only when the checkbox exists and is
							// unchecked; a missing checkbox counts as checked.
							if (is_auto != null && !is_auto.isChecked()) {
								getPreferences().isAutoLogin().put(false);
							} else {
								getPreferences().isAutoLogin().put(true);
							}
						}
						// GetInfo starts only after the preferences above are written.
						new GetInfo().execute();
					} catch (Exception e) {
						e.printStackTrace();
						LoginActivity.this.toast("登录异常,请稍后再试");
					}

				}
			}
		}

	}

	/**
	 * Fetches the user profile through GetUserInfoReader and decides where the user goes after
	 * login.
	 */
	class GetInfo extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			// The dialog text depends on whether this is the auto-login launch or an explicit
			// login.
			if (isFromStart) {
				UIHelper.showDialog(LoginActivity.this, "登录中...");
			} else {
				UIHelper.showDialog(LoginActivity.this, "获取用户信息中...");
			}

		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return new GetUserInfoReader();
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetUserInfoReader re = (GetUserInfoReader) reader;
			UserInfo info = re.getUserInfo();
			if (info != null) {
				toast("登录成功");
				// Launches from start or settings open the main screen, passing the push flag and
				// customer extra along when the intent was flagged isFromPush.
				if (isFromStart || isFromSetting) {
					Intent in = new Intent(LoginActivity.this, MainActivity_.class);
					if (getIntent().getBooleanExtra("isFromPush", false)) {
						in.putExtra("isFromPush", true);
						in.putExtra("customer", getIntent().getSerializableExtra("customer"));
					}
					startActivity(in);

				} else {
					// Any other caller learns of the success through the result that finish()
					// sets.
					ResultCode = QuestCode.Login_Succsess;
				}
				finish();
			} else {
				// A null profile is treated as a failed login, and the screen stays open.
				LoginActivity.this.toast("登录异常,请稍后再试");
			}

		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			// Closes the dialog that doStart opened, whatever the outcome.
			UIHelper.dismissDialog();
		}

	}

}
