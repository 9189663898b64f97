/*
 * Collects the details needed to bind a bank card, checks them in order and submits them through
 * BankCardManager. On success it copies the values into the shared user info and finishes with
 * QuestCode.BindBank_Success. The bank name comes from a popup list over bankList, which is filled
 * once in afterView. Tapping tv_bank shows that popup, and onItemClick writes the choice to
 * tv_bank and bankName. checkInput keeps the trimmed inputs in fields so the success callback can
 * read them after the request returns.
 */
package com.ixvenor.agent.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.BankAdapter;
import com.ixvenor.agent.manager.AbstractWebLoadManager;
import com.ixvenor.agent.manager.BankCardManager;
import com.ixvenor.agent.utils.QuestCode;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BindBankActivity extends AnnotationsActivityBase implements
		AdapterView.OnItemClickListener {
	@ViewById
	EditText et_allName;
	@ViewById
	EditText et_bank_number;
	@ViewById
	EditText et_confirm_bank_number;
	@ViewById
	TextView tv_bank;
	@ViewById
	EditText et_realName;
	@ViewById
	EditText et_sfz;
	@ViewById
	EditText et_area;
	@ViewById
	Button btn_save;

	/**
	 * checkInput sets all of these except bankName, which only onItemClick sets. OnSucceed reads
	 * them back into the user info.
	 */
	private String realName, sfz, allName, bank_number, bankName;
	/**
	 * Positions in this list are the positions onItemClick receives, because the popup's adapter
	 * is built on this same list.
	 */
	private List<String> bankList = new ArrayList<String>();
	private ListView lv;
	private BankAdapter adapter;
	private PopupWindow pw;

	@Click
	public void tv_bankClicked() {
		showSelectBankPoupWindow();
	}

	@Click
	public void btn_saveClicked() {
		checkInput();
	}

	/**
	 * The listener is attached before manager.bankCard starts the request, so the callbacks have a
	 * target when the request reports back.
	 */
	private void bankCard(String Username, String Number, String OwnerName,
			String OwnerIdentityNO, String BankName, String CreateArea,
			String CreateBankFullName) {
		BankCardManager manager = new BankCardManager();
		manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<Object>() {

			@Override
			public void OnStart() {

			}

			@Override
			public void OnError(String error) {
				toast(error);
			}

			@Override
			public void OnSucceed() {
				toast("绑定成功！");
				// Stores the values from the last checkInput in the shared user info, so a caller
				// that rereads getUserInfo(), as BorrowMoneyActivity does on BindBank_Success,
				// sees the new account. rewardAccountBank takes the full branch name (allName),
				// and bankName takes the popup choice.
				getUserInfo().bankCardName = realName;
				getUserInfo().idCard = sfz;
				getUserInfo().rewardAccount = bank_number;
				getUserInfo().rewardAccountBank = allName;
				getUserInfo().bankName = bankName;
				// The result code is set before finish so the activity that started this one
				// receives it in onActivityResult.
				setResult(QuestCode.BindBank_Success);
				finish();
			}

			@Override
			public void OnEnd(Object v) {

			}

			@Override
			public void OnRequestEnd() {

			}
		});
		manager.bankCard(Username, Number, OwnerName, OwnerIdentityNO, BankName,
				CreateArea, CreateBankFullName);
	}

	/**
	 * Fields are checked in a fixed order and only the first empty one is reported. The card
	 * number must equal its confirmation after trimming, so "6222 " and "6222" match. The bank
	 * name is not checked: tv_bank's current text is sent as it stands.
	 */
	private void checkInput() {
		realName = et_realName.getText().toString().trim();
		sfz = et_sfz.getText().toString().trim();
		String area = et_area.getText().toString().trim();
		allName = et_allName.getText().toString().trim();
		bank_number = et_bank_number.getText().toString().trim();
		String confirm_bank_number = et_confirm_bank_number.getText()
				.toString().trim();

		if (TextUtils.isEmpty(realName)) {
			toast("真实姓名不能为空");
		} else if (TextUtils.isEmpty(sfz)) {
			toast("身份证号不能为空");
		} else if (TextUtils.isEmpty(area)) {
			toast("开户行所在地区不能为空");
		} else if (TextUtils.isEmpty(allName)) {
			toast("开户行全称不能为空");
		} else if (TextUtils.isEmpty(bank_number)) {
			toast("银行卡号不能为空");
		} else if (TextUtils.isEmpty(confirm_bank_number)) {
			toast("确认银行卡号不能为空");
		} else if (!bank_number.equals(confirm_bank_number)) {
			toast("两次输入的银行卡号码不一致");
		} else {
			// Argument order maps to the request as user name, card number, owner name, ID number,
			// bank name, area and branch full name.
			bankCard(getUserInfo().userName, bank_number, realName, sfz,
					tv_bank.getText().toString(), area, allName);
		}
	}

	@Override
	public int getViewId() {
		return R.layout.activity_bind_bank;
	}

	@Override
	protected void afterView() {
		title.init("绑定银行卡", true);
		initBank();
	}

	/**
	 * Each tap builds a fresh ListView and adapter. It then shows a popup as wide as tv_bank and
	 * 600 pixels tall, directly below tv_bank. The background drawable is set together with
	 * outside-touchable and focusable, so a touch outside the popup closes it.
	 */
	private void showSelectBankPoupWindow() {
		initListView();
		pw = new PopupWindow(lv, tv_bank.getWidth(), 600);
		pw.setOutsideTouchable(true);
		pw.setFocusable(true);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.showAsDropDown(tv_bank, 0, 0);
	}

	/**
	 * This order is the order shown in the popup. The text of each entry, dash padding included,
	 * is what gets stored in bankName and shown in tv_bank.
	 */
	private void initBank() {
		bankList.add("------中国银行------");
		bankList.add("------中国建设银行------");
		bankList.add("------中国工商银行------");
		bankList.add("------中国农业银行------");
		bankList.add("------招商银行------");
		bankList.add("------交通银行------");
		bankList.add("------浦发银行------");
		bankList.add("------兴业银行------");
		bankList.add("------广发银行------");
		bankList.add("------中信银行------");
		bankList.add("------平安银行------");
		bankList.add("---中国邮政储蓄银行---");
		bankList.add("-----中国光大银行-----");
		bankList.add("-----中国民生银行-----");
		bankList.add("------华夏银行------");
		bankList.add("-----武汉农村商业银行-----");
		bankList.add("------汉口银行------");
	}

	private void initListView() {
		lv = new ListView(this);
		lv.setDivider(null);
		lv.setDividerHeight(0);
		lv.setVerticalScrollBarEnabled(false);
		lv.setBackgroundResource(R.drawable.search_button_selector);
		adapter = new BankAdapter(this, bankList, 0);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses the popup made by the most recent showSelectBankPoupWindow call, then maps the
		// tapped position back to its bankList entry.
		pw.dismiss();
		bankName = bankList.get(position);
		tv_bank.setText(bankName);

	}
}
