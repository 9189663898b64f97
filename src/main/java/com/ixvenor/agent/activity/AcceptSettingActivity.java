/*
 * Screen for order-accepting settings. Vibrate, sound and ringtone choices are written to local
 * preferences as soon as they change. The service switch, working and non-working periods and
 * service range are loaded from the server on start, kept in the views' checked state and tags,
 * and sent back in one PUT when the user presses back. The activity closes only after that PUT's
 * response arrives, whatever the outcome.
 */
package com.ixvenor.agent.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.jalronor.net.HttpClient;
import com.jalronor.net.HttpRequest;
import com.jalronor.utils.UIHelper;
import com.ixvenor.agent.CustomTitleActivity;
import com.ixvenor.agent.R;
import com.ixvenor.agent.dialog.PeriodsPickerDialog;
import com.ixvenor.agent.dialog.RingtoneChoiceDialog;
import com.ixvenor.agent.dialog.SimpleChoiceDialog;
import com.ixvenor.agent.reader.JsonRequest;
import com.ixvenor.agent.reader.JsonResponse;

import org.json.JSONObject;

import java.net.HttpURLConnection;

public class AcceptSettingActivity extends CustomTitleActivity {
	private CheckedTextView cb_service_switch;
	private CheckedTextView  cb_nonworking_switch;
	private TextView cb_working_period;
	private TextView cb_nonworking_period;
	private TextView  cb_range;
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_accept_setting;
	}
	@Override
	public void IntialComponent(Bundle savedInstanceState) throws Exception {
		super.IntialComponent(savedInstanceState);
		// The stored ringtone URI is normalised so that null becomes "" and is written back. "" is
		// shown as the system default.
		String localUri = getPreferences().newMsgTip().get();
		if(localUri == null){
			getPreferences().newMsgTip().put("");
			localUri = "";
		}
		if(localUri.equals("")){
			((TextView)findViewById(R.id.cb_tip)).setText("系统默认");
		}else{
			// getRingtone returns null when the URI cannot be resolved, for example a removed
			// sound, so an unknown-ringtone label is shown.
			Ringtone mRingtone = RingtoneManager.getRingtone(this, Uri.parse(localUri));
			((TextView)findViewById(R.id.cb_tip)).setText(mRingtone == null ? "未知铃声" : mRingtone.getTitle(this));
		}
		((CheckedTextView)findViewById(R.id.cb_zd)).setChecked(getPreferences().isOpenVibrate().get());
		((CheckedTextView)findViewById(R.id.cb_sound)).setChecked(getPreferences().isSoundTip().get());
		
		cb_service_switch = (CheckedTextView)findViewById(R.id.cb_service_switch);
		cb_nonworking_switch = (CheckedTextView) findViewById(R.id.cb_nonworking_switch);
		
		cb_working_period = (TextView) findViewById(R.id.cb_working_period);
		cb_nonworking_period = (TextView) findViewById(R.id.cb_nonworking_period);
		
		cb_range = (TextView) findViewById(R.id.cb_range);
		
		// Runs after the views are bound, because the response callback writes into them.
		loadOldInfo();
	}
	
	@Override
	public void IntialListener(Bundle savedInstanceState) throws Exception {
		super.IntialListener(savedInstanceState);
	}
	
	private void loadOldInfo(){
		JsonRequest jsonReq = new JsonRequest(HttpRequest.Method.GET, "/Agents/%s/GetSettingOrder", JsonRequest.getUser());
		UIHelper.showDialog(this, "正在加载数据，请稍后！");
		HttpClient.request(jsonReq, new JsonResponse() {
			
			@Override
			public void onCompleted(int responseCode, String responseText) {
				UIHelper.dismissDialog();
				if(responseCode != HttpURLConnection.HTTP_OK){
					UIHelper.showToast(AcceptSettingActivity.this.getApplicationContext(), getErrorMsg(responseCode, responseText));
					return;
				}
				JSONObject jo = super.getJsonObject(responseText);
				// A missing IsSuccess counts as failure, shown with the server's ErrorMessage or a
				// default text.
				if(!jo.optBoolean("IsSuccess", false)){
					UIHelper.showToast(AcceptSettingActivity.this.getApplicationContext(), jo.optString("ErrorMessage", "加载数据失败! ") );
					return;
				}
				jo = jo.optJSONObject("Data");
				//接单开关状态
				cb_service_switch.setChecked(jo.optBoolean("IsOrder", false));
				//服务范围
				double range =  jo.optDouble("OrderDistance", 0);
				// The tag keeps the raw distance in kilometres for the PUT, and the text is
				// display only. The later multiply changes only the local copy. For example, 0.5
				// keeps tag 0.5 and shows 500米, 5 shows 5公里, and 10000 shows 不限.
				cb_range.setTag(range);
				if(range < 1){
	 				range *= 1000;
	 				cb_range.setText(((int)range) + "米");
	 			}else{
	 				// Only values above 20 show as unlimited; exactly 20 shows 20公里.
	 				if(range > 20)
	 					cb_range.setText("不限");
	 				else
	 					cb_range.setText(((int)range) + "公里");
	 			}
				//工作时间段
				cb_working_period.setTag(R.id.tag_item_1, jo.optString("OrderTimeOfficeBegin", "00:00"));
				cb_working_period.setTag(R.id.tag_item_2, jo.optString("OrderTimeOfficeEnd", "00:00"));
				cb_working_period.setText(cb_working_period.getTag(R.id.tag_item_1)+"~"+cb_working_period.getTag(R.id.tag_item_2));
				
				//非工作时间
				cb_nonworking_period.setTag(R.id.tag_item_1, jo.optString("OrderTimeWeekendBegin", "00:00"));
				cb_nonworking_period.setTag(R.id.tag_item_2, jo.optString("OrderTimeWeekendEnd", "00:00"));
				cb_nonworking_period.setText(cb_nonworking_period.getTag(R.id.tag_item_1)+"~"+cb_nonworking_period.getTag(R.id.tag_item_2));
				
				// The non-working period row is visible only while the weekend switch is on.
				if(jo.optBoolean("IsWeekendOrder",false)){
					cb_nonworking_switch.setChecked(true);
					cb_nonworking_period.setVisibility(View.VISIBLE);
				}else{
					cb_nonworking_switch.setChecked(false);
					cb_nonworking_period.setVisibility(View.GONE);
				}
				//设置整体可用性
				findViewById(R.id.container).setVisibility(cb_service_switch.isChecked() ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	/**
	 * super.onBackPressed is not called. The screen closes from the response callback instead, so
	 * it stays open until the save finishes.
	 */
	@Override
	public void onBackPressed() {
		JsonRequest jsonReq = new JsonRequest(HttpRequest.Method.PUT, "/Agent/%s/SettingOrderTime", JsonRequest.getUser());
		jsonReq.addFormField("IsOrder", cb_service_switch.isChecked());
		jsonReq.addFormField("OrderTimeOfficeBegin", cb_working_period.getTag(R.id.tag_item_1));
		jsonReq.addFormField("OrderTimeOfficeEnd", cb_working_period.getTag(R.id.tag_item_2));
		jsonReq.addFormField("IsWeekendOrder", cb_nonworking_switch.isChecked());
		jsonReq.addFormField("OrderTimeWeekendBegin", cb_nonworking_period.getTag(R.id.tag_item_1));
		jsonReq.addFormField("OrderTimeWeekendEnd", cb_nonworking_period.getTag(R.id.tag_item_2));
		// The distance comes from the tag set by the load or by the range selector.
		jsonReq.addFormField("OrderDistance", cb_range.getTag());
		
		UIHelper.showDialog(this,"正在保存数据，请稍后！");
		HttpClient.request(jsonReq, new JsonResponse() {
			
			@Override
			public void onCompleted(int responseCode, String responseText) {
				UIHelper.dismissDialog();
		        if(responseCode != HttpURLConnection.HTTP_OK){
		        	UIHelper.showToast(AcceptSettingActivity.this.getApplicationContext(), getErrorMsg(responseCode, responseText));
		        }else{
		            JSONObject jo = super.getJsonObject(responseText);
		            if(!jo.optBoolean("IsSuccess",false)){
		            	UIHelper.showToast(AcceptSettingActivity.this.getApplicationContext(), jo.optString("ErrorMessage", "保存数据失败! "));
		            }else{
		            	UIHelper.showToast(AcceptSettingActivity.this.getApplicationContext(), "保存数据成功");
		            }
		            
		        }
		        // Reached on HTTP error, server failure and success alike, so the screen closes
		        // even when saving fails.
		        AcceptSettingActivity.this.finish();
			}
		});
	}
	
	/**
	 * Dispatches by view id. Vibrate and sound toggles are saved to preferences at once, while the
	 * other rows only change view state until onBackPressed sends it.
	 */
	public void Click(View v){
		switch(v.getId()){
		case R.id.cb_zd:{
			CheckedTextView ct = (CheckedTextView) v;
			ct.toggle();
			getPreferences().isOpenVibrate().put(ct.isChecked());
		}
			break;
		case R.id.cb_sound:{
			CheckedTextView ct = (CheckedTextView) v;
			ct.toggle();
			getPreferences().isSoundTip().put(ct.isChecked());
		}
			break;
		case R.id.cb_tip:
			selectRingtone((TextView)v);
			break;
		case R.id.cb_service_switch:{
			CheckedTextView ct = (CheckedTextView) v;
			ct.toggle();
			findViewById(R.id.container).setVisibility(ct.isChecked() ? View.VISIBLE : View.GONE);
		}
			break;
		case R.id.cb_working_period:
		case R.id.cb_nonworking_period:{
			// The picker starts from the current tags. On pick, the new times are written back to
			// both tags and the text, so the next PUT sends them.
			new PeriodsPickerDialog(this).showPicker(new PeriodsPickerDialog.PeriodsPickListener() {
				@Override
				public void onPicked(PeriodsPickerDialog dialog) {
					v.setTag(R.id.tag_item_1, dialog.getStartTime());
					v.setTag(R.id.tag_item_2, dialog.getEndTime());
					((TextView)v).setText(v.getTag(R.id.tag_item_1)+"~"+v.getTag(R.id.tag_item_2));
				}
			}, (String)v.getTag(R.id.tag_item_1), (String)v.getTag(R.id.tag_item_2));
		}
			break;
		case R.id.cb_range:
			showRangeSelector((TextView)v);
			break;
		case R.id.cb_nonworking_switch:{
			CheckedTextView ct = (CheckedTextView) v;	
			ct.toggle();			
			findViewById(R.id.cb_nonworking_period).setVisibility(ct.isChecked() ? View.VISIBLE : View.GONE);
		}
			break;
		}
	}
	/**
	 * The parameter shadows the field of the same name. 10000 stands for unlimited here and is
	 * shown as 不限 on the next load because it is above 20.
	 */
	private void showRangeSelector(final TextView cb_range){
		final SimpleChoiceDialog dialog = new SimpleChoiceDialog(this, "服务范围选择");	
		@SuppressWarnings("unchecked")
		SimpleChoiceDialog.ChoiceItem[] items = new SimpleChoiceDialog.ChoiceItem[]{new SimpleChoiceDialog.ChoiceItem("500米", 0.5),new SimpleChoiceDialog.ChoiceItem("1公里", 1), new SimpleChoiceDialog.ChoiceItem("5公里", 5), new SimpleChoiceDialog.ChoiceItem("10公里", 10), new SimpleChoiceDialog.ChoiceItem("20公里", 20), new SimpleChoiceDialog.ChoiceItem("不限", 10000)};
		dialog.setItems(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SimpleChoiceDialog.ChoiceItem item = (SimpleChoiceDialog.ChoiceItem) parent.getItemAtPosition(position);
				// The chosen value becomes the tag that onBackPressed sends as OrderDistance.
				cb_range.setTag(item.mValue);
				cb_range.setText(item.mLable);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Confirming with nothing selected keeps the dialog open. A selected item with a null value is
	 * stored as "", which the screen treats as the system default.
	 */
	private void selectRingtone(final TextView tv){
		
		final RingtoneChoiceDialog dialog = new RingtoneChoiceDialog(this);		
		dialog.addButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SimpleChoiceDialog.ChoiceItem item = dialog.getSelectItem();
	    		if(item != null){
	    			getPreferences().newMsgTip().put(item.mValue == null ? "":item.mValue.toString());
	    			tv.setText(item.mLable);
	    			dialog.dismiss();
	    		}
			}
		});
		dialog.addButton(android.R.id.closeButton, "取消", null);
		// Preselects the stored URI, or "" when none is stored.
		dialog.showDialog(getPreferences().newMsgTip().getOr(""));
	}
}
