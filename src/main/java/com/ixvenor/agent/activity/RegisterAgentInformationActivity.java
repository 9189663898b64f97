/*
 * Collects an agent's registration details and submits them as one request: name, ID number,
 * gender, chosen shop, bank details and the ID images gathered by an embedded fragment. The phone
 * number and password come from the launching intent. afterView prefills fields from intent
 * extras, attaches the fragment and starts loading shops. getShops pages shops into the shared
 * shopsList that the shop dialog displays. okClicked validates the inputs in order and hands off
 * to SendMSg, which builds the request maps and, on success, returns the credentials to the caller
 * with Login_Succsess.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.HtmlTool;
import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.dialog.PerfectBankInformationDialog;
import com.ixvenor.agent.dialog.ShopsListDialog;
import com.ixvenor.agent.fragment.RegisterSendIdCardFragment;
import com.ixvenor.agent.fragment.RegisterSendIdCardFragment_;
import com.ixvenor.agent.reader.GetShopsListReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.reader.RegisterAgentPerfectReader;
import com.ixvenor.agent.utils.QuestCode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class RegisterAgentInformationActivity extends AnnotationsActivityBase {

	@ViewById
	EditText name, id;
	@ViewById
	TextView mendian, bank, bottom, tips, ok;
	@ViewById
	ImageView close;
	@ViewById
	CheckedTextView nan, nv;
	String password, phone;
	ShopsListDialog dialog;
	PerfectBankInformationDialog bankDialog;
	RegisterSendIdCardFragment fragment;
	/**
	 * Holds the BankCardNo, Cardholder and CreatedCardBankFullName entries, filled from intent
	 * extras or merged in from the bank dialog. okClicked requires it to be non-empty, and SendMSg
	 * copies every entry into the request.
	 */
	Map<String, String> bankData = new HashMap<String, String>();

	@Override
	public int getViewId() {
		return R.layout.activity_register_agent_information;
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
	public void bottomClicked() {
		// Dashes are stripped so the tel: URI carries only the digit run; ACTION_CALL dials
		// directly rather than opening the dialer.
		String phone = getString(R.string.phone_num).replace("-", "");
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		startActivity(intent);

	}

	@Click
	public void mendianClicked() {
		// The dialog is built once and reused. Its load-more callback fetches the next getShops
		// page, and its choose callback reads the selection back from shopsList rather than from
		// the index passed in.
		if (dialog == null) {
			dialog = new ShopsListDialog(this, R.style.MyDialog);
			dialog.setOnChooseEndListener(new ShopsListDialog.OnChooseEndListener() {
				@Override
				public void LoadingMore() {
					new getShops().execute();
				}

				@Override
				public void ChooseEnd(int index) {
					mendian.setText(shopsList.getSelectValue());
				}
			});
		}
		if (!dialog.isShowing()) {
			// Passing the shared shopsList lets the dialog show every page loaded so far,
			// including the one fetched in afterView.
			dialog.show(shopsList);
		}
	}

	@Click
	public void bankClicked() {
		if (bankDialog == null) {
			// The listener merges the returned map, so keys the dialog does not return keep their
			// earlier values; show receives the current data so the form opens prefilled.
			bankDialog = new PerfectBankInformationDialog(this, R.style.MyDialog);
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
	public void okClicked() {

		// Appending "" turns the Editable into a String.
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
			// A lower-case x is upper-cased so an ID ending in the X check character validates; a
			// ParseException is only logged, and the checks that follow still run.
			if (!idCard.IDCardValidate(id.replace("x", "X"))) {
				toast(idCard.getErrString() + "");
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String mendian = this.mendian.getText() + "";
		if (!Judge.StringNotNull(mendian)) {
			toast("请选择所属小组");
			return;
		}
		// shopsList is set in afterView, so this branch only rebuilds an empty list when the field
		// has been cleared.
		if (shopsList == null) {
			shopsList = new SearchSelectItemBean("小组列表");
			toast("请选择所属小组");
			return;
		}
		try {
			// The shown shop name is swapped for the selected shop's id; if the lookup throws, the
			// shown text is sent unchanged.
			mendian = shopsList.values.get(shopsList.valueIndex).id;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!Judge.MapNotNull(bankData)) {
			toast("请完善银行信息");
			return;
		}
		SendMSg(name, id, mendian.trim());
	}

	@Override
	protected void afterView() {
		bottom.setText("服务热线:" + getString(R.string.phone_num) + "\n服务时间:  9:00-17:00");
		HtmlTool h = new HtmlTool();
		h.AddColor("#88926d", "提醒");
		h.AddColor("#f1efe2", ":真实姓名与身份证号是您获取经纪佣金的重要凭证，为确保您的利益，请填写真实有效的姓名及身份证号码。");
		tips.setText(h.ToSpannedText());
		shopsList = new SearchSelectItemBean("小组列表");
		fragment = new RegisterSendIdCardFragment_();

		// Requests the first page at offset 0 before any dialog exists, which is why getShops
		// checks dialog for null.
		new getShops().execute();

		replace(R.id.content, fragment);

		String trueName = getIntent().getStringExtra("trueName");
		if (Judge.StringNotNull(trueName))
			this.name.setText(trueName);
		String idCard = getIntent().getStringExtra("idCard");
		if (Judge.StringNotNull(idCard))
			this.id.setText(idCard);
		String BankCardNo = getIntent().getStringExtra("BankCardNo");
		String Cardholder = getIntent().getStringExtra("Cardholder");
		String CreatedCardBankFullName = getIntent().getStringExtra("CreatedCardBankFullName");
		if (Judge.StringNotNull(BankCardNo, Cardholder, CreatedCardBankFullName)) {
			bankData.put("BankCardNo", BankCardNo);
			bankData.put("Cardholder", Cardholder);
			bankData.put("CreatedCardBankFullName", CreatedCardBankFullName);
			HtmlTool.setText(bank, getIntent().getStringExtra("BankCardNo"), "");
		}

	}

	/**
	 * Paging state for getShops: offset is the next start position and count ends equal to it.
	 * Pages of 20 then 7 move offset 0→20→27, and the 7-item page turns has-more off.
	 */
	int offset = 0, limit = 20, count = 0;
	SearchSelectItemBean shopsList;

	// Loads the next page of shops and appends it to shopsList
	class getShops extends ReaderTast {

		@Override
		public void doStart() {
			super.doStart();
			UIHelper.showDialog(RegisterAgentInformationActivity.this);
		}

		@Override
		public ReaderBase doReader(String... params) throws SocketTimeoutException, IOException, Exception {
			return new GetShopsListReader(offset + "", limit + "");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetShopsListReader re = (GetShopsListReader) reader;
			List<SearchSelectValueBean> temp = re.getShopsList();
			// An empty or null page turns paging off and leaves offset unchanged, so a retry would
			// request the same position.
			if (!Judge.ListNotNull(temp)) {
				if (dialog != null)
					dialog.setHasMore(false);
				return;
			}
			shopsList.values.addAll(temp);
			count = offset + temp.size();
			offset = count;
			if (dialog != null)
				dialog.show(shopsList);
			if (temp.size() < limit) {
				if (dialog != null)
					dialog.setHasMore(false);
			} else {
				if (dialog != null)
					dialog.setHasMore(true);
			}
		}

		@Override
		public void doComplete(ReaderBase reader) {
			super.doComplete(reader);
			// Closes the progress dialog opened in doStart and ends the dialog's load-more state.
			UIHelper.dismissDialog();
			if (dialog != null)
				dialog.onLoadMoreComplete();
		}
	}

	public void SendMSg(String name, String id, String mendian) {

		// Gender is "1" unless the nv option is checked, in which case it is "2".
		String gender = "1";
		if (nv != null && nv.isChecked())
			gender = "2";
		// Kept in fields so the success callback can return them as the name and pwd extras.
		phone = getIntent().getStringExtra("phoneNum");
		password = getIntent().getStringExtra("pwd");
		if (!Judge.StringNotNull(phone, password) || fragment == null) {
			toast("信息错误，请返回上一步");
			return;
		}
		Map<String, String> data = new HashMap<String, String>();
		data.put("UserName", phone);
		data.put("PassWord", password);
		data.put("RealName", name);
		data.put("Gender", gender);
		data.put("IdentityNo", id);
		data.put("ShopId", mendian);
		data.putAll(bankData);
		Map<String, String> file = new HashMap<String, String>();
		// The fragment adds its files to the map and returns an error text; any non-empty error
		// stops the request.
		String error = fragment.getData(file);
		if (Judge.StringNotNull(error)) {
			toast(error);
			return;
		}
		new ConnectionTast(this).excute(new RegisterAgentPerfectReader(data, file), new ReaderCallBack() {
			@Override
			public void doSuccess(ReaderBase reader) {
				toast("欢迎注册小房东经纪人，您的信息正在审核中，请耐心等待～");
				// Records in preferences that registration was submitted before handing the
				// credentials back.
				getPreferences().isRegDz().put(true);
				Intent in = new Intent();
				in.putExtra("name", phone);
				in.putExtra("pwd", password);
				setResult(QuestCode.Login_Succsess, in);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards results delivered to the activity so the fragment receives the outcome of the
		// image picks it started.
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
