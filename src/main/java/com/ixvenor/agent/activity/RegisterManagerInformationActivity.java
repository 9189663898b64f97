/*
 * Collects a store manager's registration details and submits them with the phone number and
 * password from the launching intent: name, ID number, gender, bank details and ID images from an
 * embedded fragment. afterView prefills the name, ID and bank fields from intent extras and
 * attaches the image fragment. okClicked checks the name, the ID number, the bank data and each
 * StoreInformationView in order. It then calls register, which builds the request maps and, on
 * success, returns the credentials to the caller with Login_Succsess and closes.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.dialog.PerfectBankInformationDialog;
import com.ixvenor.agent.fragment.RegisterSendIdCardFragment;
import com.ixvenor.agent.fragment.RegisterSendIdCardFragment_;
import com.ixvenor.agent.reader.RegisterManagerPerfectReader;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.StoreInformationView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RegisterManagerInformationActivity extends AnnotationsActivityBase {

	@ViewById
	EditText name, id;
	@ViewById
	TextView bank, bottom,tips,ok;
	@ViewById
	ImageView close;
	@ViewById
	CheckedTextView nan, nv;
	PerfectBankInformationDialog bankDialog;
	RegisterSendIdCardFragment fragment;
	String password, phone;
	final int storeSize = 6;
	/**
	 * okClicked requires isAllEdit on every entry before it calls register.
	 */
	List<StoreInformationView> views = new ArrayList<StoreInformationView>();
	/**
	 * Bank fields keyed BankCardNo, Cardholder and CreatedCardBankFullName; the dialog merges into
	 * it with putAll, and register copies all entries into the request.
	 */
	Map<String, String> bankData = new HashMap<String, String>();

	@Override
	public int getViewId() {
		return R.layout.activity_register_manager_information;
	}

	@Click
	public void nanClicked() {
		nan.setChecked(true);
		nv.setChecked(false);
	}

	@Click
	public void closeClicked() {
		finish();
	}

	@Click
	public void nvClicked() {
		nan.setChecked(false);
		nv.setChecked(true);
	}

	@Click
	public void bankClicked() {
		if (bankDialog == null) {
			bankDialog = new PerfectBankInformationDialog(this, R.style.MyDialog);
			// Created on first use and reused, so earlier entries persist; the listener shows the
			// card number and dismisses the dialog.
			bankDialog.setOKClickListener(new PerfectBankInformationDialog.OnOKClickListener() {

				@Override
				public void getData(Map<String, String> m) {
					bankData.putAll(m);
					if (bank != null)
						bank.setText("" + bankData.get("BankCardNo"));
					if (bankDialog != null)
						bankDialog.dismiss();
				}
			});
		}
		bankDialog.show(bankData);
	}

	@Click
	public void bottomClicked() {
		// Dashes are removed so the tel: URI holds only digits for the direct ACTION_CALL.
		String phone = getString(R.string.phone_num).replace("-", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);

	}

	/**
	 * Builds a full-width divider 1 px high. The 10 px top and bottom
	 * margins are in pixels.
	 */
	public View getLine(){
		FrameLayout line = new FrameLayout(this);
		line.setBackgroundColor(0xffe5e5e5);
		// LinearLayout params, so the divider is meant for a LinearLayout parent; the height
		// argument is a raw pixel count.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
		params.setMargins(0,10,0,10);
		line.setLayoutParams(params);
		return line;
	}
	
	
	@Click
	public void okClicked() {

		String name = this.name.getText() + "";
		String id = this.id.getText() + "";
		if (!Judge.StringNotNull(name)) {
			toast("请输入真实姓名");
			return;
		}
		if (!Judge.StringNotNull(id)) {
			toast("请输入身份证号");
			return;
		}
		IDCard idCard = new IDCard();
		try {
			// Upper-casing x lets a trailing lower-case check character pass; a ParseException is
			// logged and checking continues.
			if (!idCard.IDCardValidate(id.replace("x", "X"))) {
				toast(idCard.getErrString() + "");
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (!Judge.MapNotNull(bankData)) {
			toast("请完善银行信息");
			return;
		}

		// Stops at the first incomplete entry with a single message.
		for (StoreInformationView v : views) {
			if (!v.isAllEdit()) {
				toast("请完善服务站信息");
				return;
			}
		}
		register(id, name);
	}

	public void register(String id, String name) {
		String gender = "1";
		if (nv != null && nv.isChecked())
			gender = "2";

		phone = getIntent().getStringExtra("phoneNum");
		password = getIntent().getStringExtra("pwd");

		// Missing phone or password extras end the call with no message shown.
		if (!Judge.StringNotNull(phone, password))
			return;

		Map<String, String> data = new HashMap<String, String>();
		data.put("UserName", phone);
		data.put("PassWord", password);
		data.put("RealName", name);
		data.put("Gender", gender);
		data.put("IdentityNo", id);
		data.putAll(bankData);

		Map<String, String> file = new HashMap<String, String>();

		// fragment is set in afterView, which runs before any click can reach here; the fragment
		// fills file, and a non-empty error aborts.
		String error = fragment.getData(file);

		if (Judge.StringNotNull(error)) {
			toast(error);
			return;
		}

		new ConnectionTast(this).excute(new RegisterManagerPerfectReader(data, file), new ReaderCallBack() {

			@Override
			public void doSuccess(ReaderBase reader) {
				toast("欢迎注册小房东门店店主，您的信息正在审核中，请耐心等待～");
				Intent in = new Intent();
				in.putExtra("name", phone);
				in.putExtra("pwd", password);
				// The caller receives the phone as the name extra plus the password, under
				// Login_Succsess.
				setResult(QuestCode.Login_Succsess, in);
				finish();
			}
		});
	}

	@Override
	protected void afterView() {
		bottom.setText("服务热线:" + getString(R.string.phone_num) + "\n服务时间:  9:00-17:00");
		HtmlTool h = new HtmlTool();
		h.AddColor("#88926d", "提醒");
		h.AddColor("#f1efe2", ":真实姓名与身份证号是您获取经纪佣金的重要凭证，为确保您的利益，请填写真实有效的姓名及身份证号码。");
		tips.setText(h.ToSpannedText());
		String trueName = getIntent().getStringExtra("trueName");
		if (Judge.StringNotNull(trueName))
			this.name.setText(trueName);
		String idCard = getIntent().getStringExtra("idCard");
		if (Judge.StringNotNull(idCard))
			this.id.setText(idCard);
		fragment = new RegisterSendIdCardFragment_();

		replace(R.id.content, fragment);

		String BankCardNo = getIntent().getStringExtra("BankCardNo");
		String Cardholder = getIntent().getStringExtra("Cardholder");
		String CreatedCardBankFullName = getIntent().getStringExtra("CreatedCardBankFullName");
		// Bank data is prefilled only when all three extras are non-empty; otherwise it stays
		// empty until the dialog fills it.
		if (Judge.StringNotNull(BankCardNo, Cardholder, CreatedCardBankFullName)) {
			bankData.put("BankCardNo", BankCardNo);
			bankData.put("Cardholder", Cardholder);
			bankData.put("CreatedCardBankFullName", CreatedCardBankFullName);
			HtmlTool.setText(bank, getIntent().getStringExtra("BankCardNo"), "");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes activity results on to the fragment, which handles the image picks it started.
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
