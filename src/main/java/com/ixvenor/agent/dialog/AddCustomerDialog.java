/*
 * Collects a customer's name, phone, optional ID number and buy/sell needs, then submits them as
 * an ungrouped customer through AddUngroupedCustomerReader. It reuses the base dialog's layout and
 * submit task. It hides the pick-existing-customer link, shows the type row, and keeps the sell
 * and buy toggles so that at least one of them stays checked.
 */
package com.ixvenor.agent.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Toast;

import com.jalronor.utils.IDCard;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.reader.AddUngroupedCustomerReader;
import com.ixvenor.agent.reader.ReaderBase;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class AddCustomerDialog extends AddCustomerDialogBase {

	@ViewById
	CheckedTextView sell, buy;

	
	/**
	 * Visibility is set before super.afterView(), which fills the header text and any passed-in
	 * customer; the base method does not touch these two views.
	 */
	@Override
	protected void afterView() {
		choose_from.setVisibility(View.GONE);
		type_view.setVisibility(View.VISIBLE);
		super.afterView();
	}
	
	/**
	 * A CheckedTextView does not toggle itself on click, so each branch toggles by hand. A checked
	 * box is unchecked only while the other is still checked; otherwise a toast is shown and
	 * nothing changes. For example, with only sell checked, tapping sell leaves it checked.
	 */
	@Click({ R.id.sell, R.id.buy })
	public void radioButtonsClicked(View view) {
		switch (view.getId()) {
		case R.id.sell:
			if (sell.isChecked()) {
				if (buy.isChecked()) {
					sell.toggle();
				} else {
					toast("至少选择一个");
				}
			} else {
				sell.toggle();
			}
			break;
		case R.id.buy:
			if (buy.isChecked()) {
				if (sell.isChecked()) {
					buy.toggle();
				} else {
					toast("至少选择一个");
				}
			} else {
				buy.toggle();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * This repeats the base checks on name, phone and ID rather than calling super, so that
	 * RequirementTypeList can be added to date before addCustomer() runs.
	 */
	@Override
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
		if (Judge.StringNotNull(customerIdentityNO) && Judge.StringNotNull(IDCard.isEnble(customerIdentityNO))) {
			Toast.makeText(this, IDCard.isEnble(customerIdentityNO) + "", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Buy maps to -2 and sell to 2, joined by a comma. Both checked gives "-2,2", buy alone
		// gives "-2" and sell alone gives "2".
		String RequirementTypeList = "";
		if(buy.isChecked()){
			RequirementTypeList+="-2";
		}
		if(sell.isChecked()){
			if(Judge.StringNotNull(RequirementTypeList)){
				RequirementTypeList+=",";
			}
			RequirementTypeList+="2";
		}
		
		
		date.put("Mobile", customerPhone.trim());
		date.put("Name", customername.trim());
		date.put("IdentityNo", customerIdentityNO.trim());
		date.put("RequirementTypeList",RequirementTypeList);
		addCustomer();
	}
	/**
	 * Built on each submit from the date map and user name filled in just before.
	 */
	@Override
	public ReaderBase getReader() {
		return new AddUngroupedCustomerReader(userName,date);

	}

}
