package com.ixvenor.agent.dialog;

import com.ixvenor.agent.reader.ReaderBase;

import org.androidannotations.annotations.EActivity;

@EActivity
public class AddMoneyCustomerDialog extends AddCustomerDialogBase {

	/**
	 * Never reached, because addCustomer is empty and no task asks for a reader.
	 */
	@Override
	public ReaderBase getReader() {
		return null;
	}

	 @Override
	 public void addCustomer() { 
	 // this dialog does not submit the customer
	 }
}
