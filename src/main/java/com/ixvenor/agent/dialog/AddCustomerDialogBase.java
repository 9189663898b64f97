/*
 * Acts as the shared base for the add-customer screens, which are activities styled as dialogs.
 * Tapping save runs checkInput, which validates the fields, writes them into the shared date map
 * and calls addCustomer. That starts the AddCustomer task, which shows a progress dialog, runs the
 * reader that the subclass builds in getReader, then on success refreshes the customer list and
 * closes. A customer can arrive through the launching intent or be picked from
 * MyCustomerActivity_; either one pre-fills the form and is returned to the caller on finish.
 */
package com.ixvenor.agent.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.MyCustomerActivity_;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public abstract class AddCustomerDialogBase extends AnnotationsActivityBase {

	@ViewById
	View type_view;

	@ViewById
	EditText et_name, phone, et_id, lable;

	@ViewById
	TextView tv_save, cancel, top_tips, choose_from;

	@ViewById
	View lable_view;

	/**
	 * Request parameters shared by checkInput and getReader. Subclasses add their own keys before
	 * calling super.checkInput(), and entries stay in the map across repeated save attempts.
	 */
	HashMap<String, String> date = new HashMap<String, String>();
	String userName;

	public abstract ReaderBase getReader();

	/**
	 * Set from the launching intent or from a pick result, and sent back as the result in
	 * finish().
	 */
	MyCustomerBean customer;

	/**
	 * Opens the customer list in selection mode; the picked customer comes back through
	 * onActivityResult under Add_To_Select_Customer.
	 */
	@Click
	public void choose_fromClicked() {
		Intent in = new Intent(this, MyCustomerActivity_.class);
		in.putExtra("inType", 2);
		in.putExtra("isToSelect", true);
		startActivityForResult(in, QuestCode.Add_To_Select_Customer);
	}

	@Click
	public void cancelClicked() {
		finish();
	}

	@Click
	public void tv_saveClicked() {
		checkInput();
	}

	/**
	 * The user name is cached here because getReader() reads it later on the task thread. A
	 * serialized "customer" extra, when present, pre-fills the three fields.
	 */
	@Override
	protected void afterView() {
		HtmlTool h = new HtmlTool();
		h.AddColor("#636363", "为了方便展开经纪服务,");
		h.AddEnter();
		h.AddColor("#636363", "请");
		h.AddColor("#adb218", "保存客户买房卖房需求");
		top_tips.setText(h.ToSpannedText());
		userName = getUserName();
		customer = (MyCustomerBean) getIntent().getSerializableExtra("customer");
		if (customer != null) {
			et_name.setText(customer.getName());
			phone.setText(customer.getMobile());
			et_id.setText(customer.getIdentityNO());
		}
	}

	public void checkInput() {
		String customername = et_name.getText().toString();
		String customerPhone = phone.getText().toString();
		String customerIdentityNO = et_id.getText().toString();
		if (TextUtils.isEmpty(customername)) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(customerPhone)) {
			Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ID number is optional. When it passes Judge.StringNotNull and IDCard.isEnble returns
		// a string that also passes, that string is used as the toast text and nothing is
		// submitted.
		if (Judge.StringNotNull(customerIdentityNO) && Judge.StringNotNull(IDCard.isEnble(customerIdentityNO))) {
			Toast.makeText(this, IDCard.isEnble(customerIdentityNO) + "", Toast.LENGTH_SHORT).show();
			return;
		}
		date.put("Mobile", customerPhone.trim());
		date.put("Name", customername.trim());
		date.put("IdentityNo", customerIdentityNO.trim());
		addCustomer();
	}

	/**
	 * Subclasses can override this to skip the network submit.
	 */
	public void addCustomer() {
		new AddCustomer().execute();
	}

	@Override
	public int getViewId() {
		return R.layout.dialog_add_customer;
	}

	/**
	 * Whenever a customer is held, it is returned with Select_Customer_Succsess, whether the
	 * screen closes by cancel or after a successful add.
	 */
	@Override
	public void finish() {
		if (customer != null) {
			Intent in = new Intent();
			in.putExtra("customer", customer);
			setResult(QuestCode.Select_Customer_Succsess, in);
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful pick from the customer list applies; the held customer is replaced and
		// the fields are overwritten.
		if (requestCode == QuestCode.Add_To_Select_Customer && resultCode == QuestCode.Select_Customer_Succsess) {
			if (data != null) {
				MyCustomerBean c = (MyCustomerBean) data.getSerializableExtra("customer");
				if (c != null) {
					customer = c;
					et_name.setText(c.getName());
					phone.setText(c.getMobile());
					et_id.setText(c.getIdentityNO());
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * doReader delegates to the enclosing getReader(), so each subclass's own request goes through
	 * this same progress and success handling.
	 */
	class AddCustomer extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			AddCustomerDialogBase.this.showDialog();
		}

		@Override
		public com.jalronor.reader.base.ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return AddCustomerDialogBase.this.getReader();
		}

		@Override
		public void doSuccess(com.jalronor.reader.base.ReaderBase reader) {
			toast("添加成功");
			// Refreshes the open customer list (mode 2) when the app holds one, then closes, which
			// also returns any held customer.
			if (AppContext.getApp() != null && AppContext.getApp().getCustomerActivity() != null)
				AppContext.getApp().getCustomerActivity().reFresh(2);
			AddCustomerDialogBase.this.finish();
		}

		@Override
		public void doComplete(com.jalronor.reader.base.ReaderBase reader) {
			// Runs whether or not the request succeeded, so the progress dialog is always closed.
			super.doComplete(reader);
			AddCustomerDialogBase.this.dismissDialog();
		}
	}
}
