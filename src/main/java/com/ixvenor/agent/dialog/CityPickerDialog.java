/*
 * An activity that hosts a CityPicker. Confirm returns the chosen AreaBean under the "area" extra
 * with QuestCode.Selected_Category_Succsess and closes. Cancel closes without setting a result.
 */
package com.ixvenor.agent.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.view.CityPicker;
import com.ixvenor.agent.utils.QuestCode;

public class CityPickerDialog extends Activity {

	private CityPicker citypicker;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_picker);
		citypicker = (CityPicker) findViewById(R.id.citypicker);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			Intent intent = new Intent();
			AreaBean area = citypicker.getAreaBean();
			// putExtra only accepts the bean if it is Parcelable or Serializable.
			intent.putExtra("area", area);
			this.setResult(QuestCode.Selected_Category_Succsess, intent);
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
