/*
 * Activity with a dialog layout holding a name field, save and cancel buttons and four radio
 * buttons. The radio buttons are kept mutually exclusive by hand in onClick. Save and cancel both
 * simply finish the activity without reading any input.
 */
package com.ixvenor.agent.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvenor.agent.R;

public class AddCustomerSuccessDialog extends Activity implements View.OnClickListener{
	private TextView name,tv_save,tv_cancle;
	private EditText phone,wz;
	private RadioButton mzf, mck, jqkh,lckh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_customer_success);
		initView();
	}
	private void initView() {
		name = (TextView) findViewById(R.id.name);
		tv_save = (TextView) findViewById(R.id.tv_save);
		tv_cancle = (TextView) findViewById(R.id.tv_cancle);
		mzf = (RadioButton) findViewById(R.id.b1);
		mck = (RadioButton) findViewById(R.id.b2);
		jqkh = (RadioButton) findViewById(R.id.b3);
		lckh = (RadioButton) findViewById(R.id.b4);
		
		// This activity handles clicks on all four radio buttons.
		mzf.setOnClickListener(this);
		mck.setOnClickListener(this);
		jqkh.setOnClickListener(this);
		lckh.setOnClickListener(this);
	}
	/**
	 * Both ids close the screen the same way; nothing is saved first.
	 */
	public void Click(View v){
		switch(v.getId()){
		case R.id.tv_save:
			finish();
			break;
		case R.id.tv_cancle:
			finish();
			break;
		}
	}
	/**
	 * Each case checks the clicked button and clears the other three, so exactly one of the four
	 * is checked after any click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b1:
			mzf.setChecked(true);
			mck.setChecked(false);
			jqkh.setChecked(false);
			lckh.setChecked(false);
			break;
		case R.id.b2:
			mzf.setChecked(false);
			mck.setChecked(true);
			jqkh.setChecked(false);
			lckh.setChecked(false);
			break;
		case R.id.b3:
			mzf.setChecked(false);
			mck.setChecked(false);
			jqkh.setChecked(true);
			lckh.setChecked(false);
			break;
		case R.id.b4:
			mzf.setChecked(false);
			mck.setChecked(false);
			jqkh.setChecked(false);
			lckh.setChecked(true);
			break;
		default:
			break;
		}
	}
}
