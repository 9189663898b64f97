/*
 * Wraps the CityPicker view in a title-less dialog with a transparent background. Confirm passes
 * the picker's current AreaBean to the registered listener and closes; cancel just closes. Callers
 * open it through showAreaPicker, which registers the listener and then shows the dialog.
 */
package com.ixvenor.agent.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.view.CityPicker;

public class AreaPickerDialog extends Dialog implements View.OnClickListener {
	public void setmAreaPickListener(AreaPickListener mAreaPickListener) {
		this.mAreaPickListener = mAreaPickListener;
	}

	private CityPicker mCityPicker;
	private AreaPickListener mAreaPickListener;

	public AreaPickerDialog(Context context) {
		super(context, android.R.style.Theme_Dialog);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.setContentView(R.layout.dialog_city_picker);
		mCityPicker = (CityPicker) findViewById(R.id.citypicker);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	/**
	 * Same setup as the first constructor, except the picker is told whether to offer an empty
	 * choice.
	 */
	public AreaPickerDialog(Context context, boolean isAddEmpty) {
		super(context, android.R.style.Theme_Dialog);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		super.setContentView(R.layout.dialog_city_picker);
		mCityPicker = (CityPicker) findViewById(R.id.citypicker);
		mCityPicker.setAddEmpty(isAddEmpty);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			super.dismiss();
			break;
		// The listener is optional; without one, confirm only dismisses.
		case R.id.confirm:
			if (mAreaPickListener != null) {
				mAreaPickListener.onAreaPicked(mCityPicker.getAreaBean());
			}
			super.dismiss();
			break;
		}
	}
	/**
	 * Left empty so a plain show() does nothing; showAreaPicker calls super.show() directly, which
	 * ties each showing to a listener.
	 */
	@Deprecated
	@Override
	public void show() {
	}
	
	/**
	 * Replaces any listener set earlier through setmAreaPickListener.
	 */
	public void showAreaPicker(AreaPickListener listener){
		this.mAreaPickListener = listener;
		super.show();
	} 
	
	public interface AreaPickListener { 
		public void onAreaPicked(AreaBean bean); 
	}
}
