/*
 * Lets the user change their real name and ID number. The current values come from the stored
 * user, and front and back ID photos come from an embedded SendIdCardFragment. The number is
 * checked with IDCard before anything is sent. Then the fields and photo paths go to a
 * ChangeUserInfoReader, which runs through ConnectionTast, and the screen closes on success.
 * onActivityResult forwards to the fragment so its photo results reach it.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.fragment.SendIdCardFragment;
import com.ixvenor.agent.fragment.SendIdCardFragment_;
import com.ixvenor.agent.reader.ChangeUserInfoReader;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeUserInfoActivity extends AnnotationsActivityBase {

	@ViewById
	EditText true_name, true_idcard;

	@ViewById
	TextView ok;

	@ViewById
	TextView name, idcard;

	@Override
	protected void afterView() {
		title.init("修改账户真实信息", true);
		user = getUserInfo();
		// With no user, the screen finishes before the fragment is created. That leaves fragment
		// null for okClicked.
		if (user == null) {
			toast("用户信息错误，请重新登陆");
			finish();
			return;
		}
		HtmlTool.setText(name, user.trueName, "暂无");
		HtmlTool.setText(idcard, user.idCard, "暂无");

		fragment = new SendIdCardFragment_();
		replace(R.id.content, fragment);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_change_user_info;
	}

	@Click
	public void okClicked() {
		String true_nameS = "", true_idcardS = "";
		try {
			true_nameS = "" + true_name.getText();
			true_idcardS = "" + true_idcard.getText();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!Judge.StringNotNull(true_nameS)) {
			toast("真实姓名不能为空！");
		} else if (!Judge.StringNotNull(true_idcardS)) {
			toast("身份证号不能为空!");
		} else {
			IDCard idCard = new IDCard();
			try {
				// A lowercase x is upper-cased only for validation. The string as typed is what
				// gets sent. A ParseException is only printed, and submission then goes on.
				if (!idCard.IDCardValidate(true_idcardS
						.replace("x", "X"))) {
					toast("" + idCard.getErrString());
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			if (fragment == null) {
				toast("页面加载错误，请退出再试");
			} else {
				// zM goes out as IDCardPositive and fM as IDCardBack, and each must be non-empty.
				zM = fragment.z_M.path;
				if (!Judge.StringNotNull(zM)) {
					toast("请选择身份证正面照片");
					return;
				}
				fM = fragment.f_M.path;
				if (!Judge.StringNotNull(fM)) {
					toast("请选择身份证反面照片");
					return;
				}

				Map<String, String> data = new HashMap<>();
				data.put("RealName", true_nameS);
				data.put("IdentityNo", true_idcardS);

				// The user name goes to the reader separately from the form map.
				ChangeUserInfoReader reader = new ChangeUserInfoReader(
						user.userName, data);
				reader.addFileMap("IDCardPositive", zM);
				reader.addFileMap("IDCardBack", fM);

				new ConnectionTast(ChangeUserInfoActivity.this).excute(reader,
						new ReaderCallBack(ChangeUserInfoActivity.this) {
							@Override
							public void doSuccess(ReaderBase reader) {
								toast("您的操作已提交审核");
								finish();
							}
						});
			}
		}
	}

	UserInfo user;
	String zM, fM;
	SendIdCardFragment fragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding comes before super so the fragment receives the results of the photo picks it
		// started.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
