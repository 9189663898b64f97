/*
 * A dialog for editing bank card details. show(Map) pre-fills three fields from the keys
 * Cardholder, BankCardNo and CreatedCardBankFullName. The bank_name field is filled by choosing
 * from a SelectSearchTypeDialog built from Utils.getbankList. OK sends the three values back under
 * the same keys to the OnOKClickListener. OK does not close the dialog; only cancel does. Help
 * opens a WebViewActivity_ page.
 */
package com.ixvenor.agent.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.base.DialogBase;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;

import java.util.HashMap;
import java.util.Map;

public class PerfectBankInformationDialog extends DialogBase {
	public PerfectBankInformationDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public PerfectBankInformationDialog(Context context, int theme) {
		super(context, theme);
	}

	public PerfectBankInformationDialog(Context context) {
		super(context);
	}

	@Override
	public int getViewId() {
		return R.layout.dialog_perfect_bank_imformatcion;
	}

	TextView ok, cancel, bank_name, help;

	EditText bank_adress, bank_num;

	/**
	 * The fields are filled after super.show(). An empty map leaves them unchanged. The bank_name
	 * field is filled from "Cardholder", and OK writes it back under that same key.
	 */
	public void show(Map<String, String> m) {
		super.show();
		if (Judge.MapNotNull(m)) {
			HtmlTool.setText(bank_name, m.get("Cardholder"), "");
			HtmlTool.setText(bank_num, m.get("BankCardNo"), "");
			HtmlTool.setText(bank_adress, m.get("CreatedCardBankFullName"), "");
		}
	}

	@Override
	protected void IntialComponent(Bundle savedInstanceState) throws Exception {
		ok = (TextView) findViewById(R.id.ok);
		cancel = (TextView) findViewById(R.id.cancel);
		help = (TextView) findViewById(R.id.help);
		bank_name = (TextView) findViewById(R.id.bank_name);
		bank_adress = (EditText) findViewById(R.id.bank_adress);
		bank_num = (EditText) findViewById(R.id.bank_num);
		// Rebuilt each time the components are set up. Blank bank names from the list are skipped.
		bankList = new SearchSelectItemBean("请选择银行");
		for (String s : Utils.getbankList())
			if (Judge.StringNotNull(s))
				bankList.values.add(new SearchSelectValueBean(s));
	}

	SelectSearchTypeDialog dialog;

	@Override
	protected void IntialListener(Bundle savedInstanceState) throws Exception {
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 确定修改
				if (getContext() != null) {
					String bankNum = "";
					String bankAdress = "";
					String bankName = "";
					try {
						// If reading a field throws, its value stays "", so the empty check that
						// follows rejects the input.
						bankNum = "" + bank_num.getText();
						bankAdress = "" + bank_adress.getText();
						bankName = "" + bank_name.getText();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// When the check fails a toast is shown and the listener is not called.
					if (!Judge.StringNotNull(bankNum, bankAdress, bankName)) {
						UIHelper.showToast(getContext(), "请填写须填信息");
					} else {
						Map<String, String> data = new HashMap<String, String>();
						data.put("BankCardNo", bankNum);
						data.put("Cardholder", bankName);
						data.put("CreatedCardBankFullName",bankAdress);// 开户行
						// The dialog stays open, so the listener has to close it if needed.
						if (onOKClickListener != null)
							onOKClickListener.getData(data);
					}
				}
			}
		});
		help.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getContext() != null) {
					Intent in = new Intent(getContext(),
							WebViewActivity_.class);
					in.putExtra("title", "修改银行卡");
					in.putExtra("url", "http://203.0.113.10:80/Mobile/BankCard.html");
					getContext().startActivity(in);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		bank_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getContext() != null) {
					// The selection dialog is created once and reused. Its callback ignores id and
					// reads the selection from bankList, which the selection dialog updates.
					if (dialog == null) {
						dialog = new SelectSearchTypeDialog(getContext(),
								R.style.MyDialog);
						dialog.setOnChooseEndListener(new SelectSearchTypeDialog.OnChooseEndListener() {

							@Override
							public void ChooseEnd(int id) {
								if (bank_name != null && bankList != null) {
									bank_name.setText(bankList.getSelectValue());
								}
							}
						});
					}
					// The isShowing check stops a second tap from showing it again.
					if (!dialog.isShowing()) {
						dialog.show(bankList);
					}
				}
			}
		});
	}

	/**
	 * This object is shared with SelectSearchTypeDialog. The current selection is read from it
	 * when a choice ends.
	 */
	SearchSelectItemBean bankList;

	public interface OnOKClickListener {
		public void getData(Map<String, String> m);
	}

	OnOKClickListener onOKClickListener;

	public void setOKClickListener(OnOKClickListener onOKClickListener) {
		this.onOKClickListener = onOKClickListener;
	}
}
