/*
 * Adds a customer linked to a house listing; the listing's type and id come from the launching
 * intent and are put into the request before the base checks run.
 */
package com.ixvenor.agent.dialog;

import android.widget.Toast;

import com.jalronor.utils.Judge;
import com.ixvenor.agent.reader.AddIntentHouseCustomerReader;
import com.ixvenor.agent.reader.ReaderBase;

import org.androidannotations.annotations.EActivity;

@EActivity
public class AddIntentHouseCustomerDialog extends AddCustomerDialogBase {

	@Override
	public ReaderBase getReader() {
		return new AddIntentHouseCustomerReader(userName,date);

	}
	@Override
	public void checkInput() {
		String intentHouseType = getIntent().getStringExtra("intentHouseType");
		String houseResourceId = getIntent().getStringExtra("houseResourceId");
		// Both extras must be present; otherwise a toast is shown and nothing is submitted.
		if(!Judge.StringNotNull(intentHouseType,houseResourceId)){
			Toast.makeText(this, "该房源信息有误", Toast.LENGTH_SHORT).show(); 
			return;
		}
		date.put("IntentHouseType", intentHouseType);
		date.put("HouseResourceId", houseResourceId);
		super.checkInput();
	}
}
