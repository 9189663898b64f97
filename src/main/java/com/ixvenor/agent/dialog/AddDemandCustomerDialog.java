/*
 * Adds a customer tied to a search: the search key and type come from the launching intent, and a
 * label field is shown for the user to name the requirement.
 */
package com.ixvenor.agent.dialog;

import android.view.View;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.reader.AddDeaandCustomerReader;
import com.ixvenor.agent.reader.ReaderBase;

import org.androidannotations.annotations.EActivity;

@EActivity
public class AddDemandCustomerDialog extends AddCustomerDialogBase {

	@Override
	protected void afterView() {
		super.afterView();
		lable_view.setVisibility(View.VISIBLE);
	}

	@Override
	public ReaderBase getReader() {
		return new AddDeaandCustomerReader(userName,date);

	}

	@Override
	public void checkInput() {
		String searchKey = getIntent().getStringExtra("searchKey");
		String searchType = getIntent().getStringExtra("searchType");
		// Both extras must pass Judge.StringNotNull, or the save stops here.
		if (!Judge.StringNotNull(searchKey, searchType)) {
			toast("搜索异常");
			return;
		}
		String lableStr = lable.getText() + "";
		if (!Judge.StringNotNull(lableStr)) {
			toast("搜索标签不能为空");
			return;
		}
		date.put("RequirementLabel", lableStr.trim());
		// The type is sent only for a specific choice; the 全部 value omits the RequirementType key.
		// These keys go in before the base checks, which may still stop the submit.
		if(!"全部".equals(searchType))
			date.put("RequirementType", searchType);
		date.put("Requirements", searchKey);
		super.checkInput();
	}
}
