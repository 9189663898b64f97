/*
 * Sets a new password for a user. The name and a code arrive in the launching intent, and
 * okClicked checks the entry and its confirmation. ResetPwd then sends the name, the new password
 * and the code through ForgetPwdReader, and the task's callbacks report the outcome.
 */
package com.ixvenor.agent.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsFragmentBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.reader.ForgetPwdReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment
public class ResetPwdFragment extends AnnotationsFragmentBase {
	@ViewById
	EditText pwd, pwd_confirm;
	@ViewById
	TextView ok;
	// 上一层的数据
	String code;
	// 用户名与密码
	String name, password;

	@Click
	public void okClicked() {
		// Appending "" turns the Editable into a String.
		password = pwd.getText() + "";
		String pwdConfirm = pwd_confirm.getText() + "";
		// The checks run in order and only the first failure is shown: empty password, empty
		// confirmation, mismatch, then length. For example, "abc12" typed twice passes the first
		// three checks and fails the length check at 5 characters.
		if (!Judge.StringNotNull(password)) {
			toast("密码不能为空");
		} else if (!Judge.StringNotNull(pwdConfirm)) {
			toast("确认密码不能为空");
		} else if (!password.equals(pwdConfirm)) {
			toast("两次输入的密码不一致");
		} else if (password.length() < 6) {
			toast("密码位数不能小于6位");
		} else {
			resetPwd(password);
		}
	}

	@Override
	protected void afterView(View v) throws Exception {
		name = getIntent().getStringExtra("name");
		code = getIntent().getStringExtra("code");
	}

	@Override
	protected int getViewId() {
		return R.layout.fragment_resetpwd;
	}

	/**
	 * 重新设置密码
	 * 
	 * @param pwd
	 */
	public void resetPwd(String pwd) {
		// Falls back to the user name kept in preferences when the intent carried none.
		if (!Judge.StringNotNull(name)) {
			name = getPreferences().userName().get();
		}
		new ResetPwd().execute(name, pwd);
	}

	class ResetPwd extends ReaderTast {

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			// code is the value from the launching intent, sent along with the name and the new
			// password.
			return new ForgetPwdReader(params[0], params[1], code);
		}

		@Override
		public void doException() {
		}

		@Override
		public void doException(String error) {
		}

		@Override
		public void doException(int errorNo) {
			if (errorNo == HttpURLConnection.HTTP_NOT_FOUND) {
				toast("用户不存在");
			}
			toast("服务器忙，请稍后再试");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
		}

		@Override
		public void doFail(ReaderBase reader) {
			toast("密码修改成功");
			Intent in = new Intent();
			in.putExtra("name", name);
			in.putExtra("pwd", password);
			getActivity().setResult(QuestCode.Login_Succsess, in);
			getActivity().finish();
		}

		@Override
		public void doComplete(ReaderBase reader) {
		}
	}
}
