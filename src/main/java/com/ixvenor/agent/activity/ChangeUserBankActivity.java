/*
 * Edits the user's bank card. It shows the current bank details from the stored user, takes a new
 * card number and branch full name, and lets the user choose the bank from a selection dialog. The
 * front and back ID photos come from an embedded SendIdCardFragment. On submit, the text fields
 * and both photo paths go into a ChangeBankReader, which runs through ConnectionTast, and the
 * activity closes on success. onActivityResult forwards to the fragment so its photo-picking
 * results reach it.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.SelectSearchTypeDialog;
import com.ixvenor.agent.fragment.SendIdCardFragment;
import com.ixvenor.agent.fragment.SendIdCardFragment_;
import com.ixvenor.agent.reader.ChangeBankReader;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class ChangeUserBankActivity extends AnnotationsActivityBase {

	@ViewById
	TextView name, old_bank_name, old_bank, old_bank_adress, idcard;

	@ViewById
	EditText bank_num, bank_adress;

	@ViewById
	TextView help, ok;

	@ViewById
	TextView bank_name;

	@Click
	public void helpClicked() {
		// Opens a help page in the in-app web view, titled with the screen title.
		Intent in = new Intent(ChangeUserBankActivity.this,
				WebViewActivity_.class);
		in.putExtra("title", "修改银行卡");
		in.putExtra("url", "http://203.0.113.10:80/Mobile/BankCard.html");
		startActivity(in);
	}

	@Click
	public void bank_nameClicked() {
		// The dialog is created once and reused. Its callback copies bankList's current selection
		// into bank_name.
		if (dialog == null) {
			dialog = new SelectSearchTypeDialog(ChangeUserBankActivity.this,
					R.style.MyDialog);
			dialog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {
				@Override
				public void ChooseEnd(int index) {
					if (bank_name != null && bankList != null) {
						bank_name.setText(bankList.getSelectValue());
					}
				}
			});
		}
		// show is skipped while the dialog is already open, which avoids a second show on a double
		// tap.
		if (!dialog.isShowing()) {
			dialog.show(bankList);
		}
	}

	/**
	 * Both are null until needed: dialog until the first bank click, and bankList until afterView
	 * runs.
	 */
	SelectSearchTypeDialog dialog;
	SearchSelectItemBean bankList;

	@Click
	public void okClicked() {
		String bank_numS = "", bank_adressS = "", bank_nameS = "";
		try {
			bank_numS = "" + bank_num.getText();
			bank_adressS = "" + bank_adress.getText();
			bank_nameS = "" + bank_name.getText();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each check stops at the first missing item: card number, then branch name, then bank,
		// then the fragment, then each photo.
		if (!Judge.StringNotNull(bank_numS)) {
			toast("请填写新银行卡号！");
		} else if (!Judge.StringNotNull(bank_adressS)) {
			toast("请填写新开户行全称!");
		} else if (!Judge.StringNotNull(bank_nameS)) {
			toast("请选择新开户行名称！");
		} else if (fragment == null) {
			toast("页面加载错误，请退出再试");
		} else {
			// zM is sent as IDCardPositive and fM as IDCardBack. Both are read fresh from the
			// fragment on each submit.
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
			data.put("BankCardNo", bank_numS);
			// The chosen bank name is sent under the Cardholder key.
			data.put("Cardholder", bank_nameS);
			data.put("CreatedCardBankFullName", bank_adressS);

			ChangeBankReader reader = new ChangeBankReader(data);
			reader.addFileMap("IDCardPositive", zM);
			reader.addFileMap("IDCardBack", fM);

			// Only doSuccess is overridden, so any other outcome is left to ReaderCallBack's own
			// handling.
			new ConnectionTast(ChangeUserBankActivity.this).excute(reader,
					new ReaderCallBack(ChangeUserBankActivity.this) {
						@Override
						public void doSuccess(ReaderBase reader) {
							toast("您的操作已提交审核");
							finish();
						}
					});
		}
	}

	UserInfo user;

	SendIdCardFragment fragment;

	@Override
	protected void afterView() {
		title.init("修改银行卡", true);
		user = getUserInfo();
		// With no user, the screen finishes before fragment and bankList are created, so later
		// clicks find them null.
		if (user == null) {
			toast("用户信息错误，请重新登陆");
			finish();
			return;
		}
		HtmlTool.setText(name, user.trueName, "暂无");
		HtmlTool.setText(old_bank_name, user.bankName, "暂无");
		HtmlTool.setText(old_bank, user.rewardAccount, "暂无");
		HtmlTool.setText(old_bank_adress, user.rewardAccountBank, "暂无");
		HtmlTool.setText(idcard, user.idCard, "暂无");

		fragment = new SendIdCardFragment_();
		// The fragment is placed in R.id.content. okClicked reads its photo paths.
		replace(R.id.content, fragment);

		bankList = new SearchSelectItemBean("请选择银行");
		// Blank entries from the bank list are skipped, so the dialog offers only named banks.
		for (String item : Utils.getbankList()) {
			if (Judge.StringNotNull(item)) {
				bankList.values.add(new SearchSelectValueBean(item));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is forwarded to the fragment first, because the fragment started the photo
		// pick from this activity.
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int getViewId() {
		return R.layout.activity_change_userbank;
	}

	String zM, fM;

}
