/*
 * Collects the old, new and confirm passwords, checks them locally, and sends the change through
 * ModifyPwdManager with the current user name. On success it toasts and closes.
 */
package com.ixvenor.agent.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.ModifyPwdManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangePwdActivity extends AnnotationsActivityBase {

	@ViewById
	EditText old_pwd, new_pwd, cofirm_pwd;

	@ViewById
	TextView ok;

	@Click
	public void okClicked() {
		// The strings start empty, so an exception while reading the fields leaves empty values
		// for the checks below.
		String old_pwdS = "", new_pwdS = "", cofirm_pwdS = "";
		try {
			old_pwdS = "" + old_pwd.getText();
			new_pwdS = "" + new_pwd.getText();
			cofirm_pwdS = "" + cofirm_pwd.getText();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The checks run in order: all fields filled, new and confirm equal, then length at least
		// 6. For example, "12345" typed twice fails only the length check.
		if (!Judge.StringNotNull(old_pwdS, new_pwdS, cofirm_pwdS)) {
			toast("请填写完成后再提交");
		} else if (!new_pwdS.equals(cofirm_pwdS)) {
			toast("两次输入的密码不一致");
		} else if (new_pwdS.length() < 6) {
			toast("密码位数不能小于6位");
		} else {
			changePwd(old_pwdS, new_pwdS);
		}
	}

	@Override
	protected void afterView() {
		title.init("修改密码", true);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_changepwd;
	}

	public void changePwd(String old_pwdS, String new_pwdS) {
		ModifyPwdManager manager = new ModifyPwdManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Object>() {
			@Override
			public void OnError(String error) {
				// Error "-2" is reported as a network failure. Any other error is treated as a
				// wrong old password and clears all three fields.
				if (error.equals("-2")) {
					toast("您的网络不通！请稍后再试");
				} else {
					toast("原始密码不正确，请重新输入！");
					old_pwd.setText("");
					new_pwd.setText("");
					cofirm_pwd.setText("");
				}
			}

			@Override
			public void OnEnd(Object bean) {
			}

			@Override
			public void OnSucceed() {
				toast("密码修改成功");
				finish();
			}

			@Override
			public void OnStart() {
			}

			@Override
			public void OnRequestEnd() {
			}
		});
		// The new password is passed twice, in both the new and confirm slots.
		manager.changePwd(old_pwdS, new_pwdS, new_pwdS, getUserInfo().userName);
	}
}
