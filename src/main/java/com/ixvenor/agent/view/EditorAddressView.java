/*
 * Address form row. Tapping the area text opens CityPickerDialog for a result, and
 * onActivityResult_2 turns the returned AreaBean into four values on the quyu item and shows its
 * text. isAllEditor then copies the area values and the trimmed street address into a request map.
 * A pick only takes effect when onActivityResult_2 is called with the dialog's result.
 */
package com.ixvenor.agent.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalronor.base.ItemView;
import com.jalronor.bean.myinterface.OnActivityResultListener;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.bean.SearchSelectValueBean;
import com.ixvenor.agent.dialog.CityPickerDialog;
import com.ixvenor.agent.utils.QuestCode;

import java.util.Map;

public class EditorAddressView extends ItemView implements
		OnActivityResultListener {
	TextView value;
	EditText adress;

	public EditText getAdress() {
		return adress;
	}

	SearchSelectItemBean quyu;

	public EditorAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorAddressView(Context context) {
		super(context);
	}

	@Override
	public void init() {
		// 地区
		quyu = new SearchSelectItemBean("地区");
		quyu.type = "2";
		value = (TextView) findViewById(R.id.value);
		adress = (EditText) findViewById(R.id.location);
		value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getContext must be an Activity here, because the cast is needed to start the
				// dialog for a result.
				Intent in = new Intent(getContext(),
						CityPickerDialog.class);
				((Activity) getContext()).startActivityForResult(in, QuestCode.Selected_Category);
			}
		});
	}

	/**
	 * Null is ignored; otherwise the item replaces quyu, and its text is shown only if init has
	 * already found the view.
	 */
	public void readDate(SearchSelectItemBean item) {
		if (item == null) {
			return;
		}
		quyu = item;
		if (null!=value) {
			value.setText(quyu.getSelectValue());
		}
	}

	@Override
	public void update(Object result) {
	}

	@Override
	public int getViewId() {
		return R.layout.view_editor_address;
	}

	/**
	 * Returns true only when Judge accepts both quyu's values and the address text; the address is
	 * then stored under Location, trimmed.
	 */
	public boolean isAllEditor(Map<String, String> map) {
		if (Judge.MapNotNull(quyu.getSelectValue(map))) {
			String location = "" + adress.getText();
			if (Judge.StringNotNull(location)) {
				map.put("Location", location.trim());
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		// Handled only for the picker's request and success codes, with data and an area item
		// present; any other case returns false.
		if (requestCode == QuestCode.Selected_Category&&resultCode==QuestCode.Selected_Category_Succsess&&data!=null&&quyu!=null) {
			AreaBean area = (AreaBean) data
					.getSerializableExtra("area");
			if (null != area) {
				// Clearing first means each successful pick leaves exactly four values: province,
				// city, district and street.
				quyu.values.clear();
				quyu.values.add(new SearchSelectValueBean(area.getProvinceName(), "",
						"Province"));
				quyu.values.add(new SearchSelectValueBean(area.getCityName(), "",
						"City"));
				quyu.values.add(new SearchSelectValueBean(area.getDistrictName(), "",
						"District"));
				quyu.values.add(new SearchSelectValueBean(area.getStreetName(), "",
						"Street"));
				if (null!=value) {
					value.setText(quyu.getSelectValue());
				}
				return true;
			}
		}
		return false;
	}
}
