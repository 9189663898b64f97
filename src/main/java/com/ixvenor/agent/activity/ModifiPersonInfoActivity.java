/*
 * Loads the signed-in user's profile each time the screen resumes, fills the form with it, and
 * lets the user edit job, home address, work address, email and gender before saving. GetUserInfo
 * fills the views and also seeds gendel, areaAddr and areaJob. The save branch of Click reads
 * those three fields back, and the radio listener and the area pickers overwrite them when the
 * user makes a change. The job field opens a dropdown filled from a category request. Saving
 * validates the form, builds map, sends a ModifiPersonInfoReader on a ReaderTast and closes the
 * activity on success.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalronor.reader.base.ConnectionTast;
import com.jalronor.reader.base.ReaderBase;
import com.jalronor.reader.base.ReaderCallBack;
import com.jalronor.utils.Judge;
import com.jalronor.utils.UIHelper;
import com.jalronor.utils.Utils;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.BankAdapter;
import com.ixvenor.agent.bean.AreaBean;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.AreaPickerDialog;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.ModifiPersonInfoReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.view.CircleImageView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EActivity
public class ModifiPersonInfoActivity extends AnnotationsActivityBase {

	@Override
	protected void afterView() {
		title.init("修改个人资料", true);
		
		// Maps radio0 to gender 1 and radio1 to gender 2 in gendel, which save sends as "1" or
		// "2"; any other id leaves gendel unchanged.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio0:
					gendel = 1;
					break;
				case R.id.radio1:
					gendel = 2;
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public int getViewId() {
		return R.layout.activity_modifi_person_info;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume means that returning from the picture screen started in Click
		// shows fresh server data, including the profile photo.
		updateUserInfo();
	}
	
	// 更新用户信息
		public void updateUserInfo() {
			// A task runs only once, so each resume makes a new GetUserInfo.
			re = new GetUserInfo();
			re.execute();
		}
	
	private void showPopwindow(View anchor,final List<String> list) {
		// The popup is as wide as the anchor view. The background drawable, together with
		// outside-touchable and focusable, lets a tap outside the window dismiss it.
		final PopupWindow mWin = new PopupWindow(anchor.getWidth(),
				LayoutParams.WRAP_CONTENT);
		mWin.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		mWin.setOutsideTouchable(true);
		mWin.setFocusable(true);
		View mRootView = LayoutInflater.from(this).inflate(
				R.layout.view_poplv, null);
		AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen string goes into the job view, whose text is what save reads and
				// sends as "Job".
				job.setText(list.get(position));
				mWin.dismiss();
			}
		};
		ListView lv = (ListView) mRootView.findViewById(R.id.listView1);
		BankAdapter adapter = new BankAdapter(this, list, 0);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(mOnClickListener);
		mWin.setContentView(mRootView);
		mWin.showAsDropDown(anchor, 0, 0);
	}
	
	private void getJob(){
		// Requests the job category list without a progress dialog. The response is a JSON array
		// whose first object holds the names under "Items".
		new ConnectionTast(this).excute(new GetCategoryReader(URLEncoder.encode("职业")), new ReaderCallBack() {
			@Override
			public void doSuccess(ReaderBase reader) {
				try {
					// Example: datas printing as [{"Items":["a","b"]}] yields the list [a, b]. Any
					// exception during parsing or display shows the failure toast instead of the
					// popup.
					JSONArray jsonArray = new JSONArray(reader.data.datas+"");
					JSONArray mJSONArray = jsonArray.optJSONObject(0).optJSONArray("Items");
					ArrayList<String> list = new ArrayList<String>();
					for(int i=0;i<mJSONArray.length();i++){
						list.add(mJSONArray.optString(i));
					}
					showPopwindow(job, list);
				} catch (Exception e) {
					e.printStackTrace();
					UIHelper.showToast(ModifiPersonInfoActivity.this, "查询失败！");
				}
			}
		}.needDialog(false));
	}

	@ViewById
	CircleImageView circleImageView;
	@ViewById
	TextView et_sfz;
	@ViewById
	TextView job,tv_sava;
	@ViewById
	TextView et_address,et_address_job;
	@ViewById
	EditText et_email;
	@ViewById
	RadioGroup rg;
	@ViewById
	RadioButton radio0,radio1;
	@ViewById
	TextView et_realName,tv_phone,tv_yhk,tv_team;
	
	/**
	 * Defaults to 1 until the server value or the radio listener sets it.
	 */
	private int gendel = 1;
	/**
	 * The area fields hold the picked areas. Save reads province, city, district and street from
	 * these objects, not from the displayed text.
	 */
	private AreaBean areaAddr = null;
	private AreaBean areaJob = null;
	/**
	 * Rebuilt on each save and read later by the anonymous ReaderTast in Click.
	 */
	private HashMap<String, String> map;

	public void Click(View v) {
		Intent inte;
		switch (v.getId()) {
		case R.id.circleImageView:
			inte = new Intent(this, ChangePicActivity_.class);
			startActivity(inte);
			break;
		case R.id.job:
			getJob();
			break;
		case R.id.et_address:
			// The home address shows every level separated by spaces and replaces areaAddr.
			new AreaPickerDialog(this).showAreaPicker(new AreaPickerDialog.AreaPickListener() {
				
				@Override
				public void onAreaPicked(AreaBean area) {
					et_address.setText(area.toString(" "));
					areaAddr = area;
				}
			});
			break;
		case R.id.et_address_job:
			// The work address picker is built with the extra true flag and shows only city,
			// district and street.
			new AreaPickerDialog(this,true).showAreaPicker(new AreaPickerDialog.AreaPickListener() {
				
				@Override
				public void onAreaPicked(AreaBean area) {
					et_address_job.setText(area.getCityName() + " " + area.getDistrictName() + " " + area.getStreetName());
					areaJob = area;
				}
			});
			break;
			
		case R.id.tv_sava:
			map = new HashMap<String, String>(); 
			String mJob = job.getText().toString();
			String mAddress = et_address.getText().toString();
			String mAddressJob = et_address_job.getText().toString();
			String mEmail = et_email.getText().toString();
			
			// Checks run in order: job, home address, optional work address, then email. The first
			// failure shows a toast and returns, so nothing is sent.
			if(mJob.equals("")){
				UIHelper.showToast(this,"个人职业不能为空！");
				return;
			}else{
				map.put("Job", mJob);
			}
			
			if(mAddress.equals("")){
				UIHelper.showToast(this,"家庭住址不能为空！");
				return;
			}else{
				map.put("AddressProvince", areaAddr.getProvinceName());
				map.put("AddressCity", areaAddr.getCityName());
				map.put("AddressDistrict", areaAddr.getDistrictName());
				map.put("AddressStreet", areaAddr.getStreetName());
			}
			
			// Work address keys are sent only when its text is non-empty. JobProvince is added
			// only when city, district and street joined and trimmed are non-blank. For example,
			// three empty names add no JobProvince.
			if(!mAddressJob.equals("")){
				map.put("JobCity", areaJob.getCityName());
				map.put("JobDistrict", areaJob.getDistrictName());
				map.put("JobStreet", areaJob.getStreetName());
				String jobAddress = areaJob.getCityName()+areaJob.getDistrictName()+areaJob.getStreetName();
				if(Judge.StringNotNull(jobAddress.trim())){
					map.put("JobProvince", areaJob.getProvinceName());
				}
			}
			
			if (et_email.getText().toString().equals("")) {
				UIHelper.showToast(this, "邮箱不能为空！");
				return;
			}else{
				// The email must be non-empty and must pass Utils.isMailNOValid before "Email" is
				// added.
				if (!Utils.isMailNOValid(et_email.getText().toString())) {
					toast("不合法邮箱");
					return;
				}else{
					map.put("Email", mEmail);
				}
			}
			
			map.put("Gender", gendel+"");

			new ReaderTast() {
				@Override
				public ReaderBase doReader(String... params)
						throws SocketTimeoutException, IOException, Exception {
					return new ModifiPersonInfoReader(map);
				}

				@Override
				public void doSuccess(ReaderBase reader) {
					UIHelper.showToast(ModifiPersonInfoActivity.this, "修改成功！");
					finish();
				}
			}.execute();
			break;
		}
	}

	GetUserInfo re;
	class GetUserInfo extends ReaderTast {
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			
			// Falls back to "0" when there is no stored user, otherwise uses that user's isOnline
			// value.
			String online = "0"; 
			if(getUserInfo()!=null){
				online = getUserInfo().isOnline;
			}
			
			return new GetUserInfoReader(online);
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetUserInfoReader res = (GetUserInfoReader) reader;
			UserInfo info = res.getUserInfo();
			et_realName.setText(info.trueName);
			// The phone view shows userName passed through getHideStr with positions 3 and 7 and
			// "*" as the mask. The ID card and reward account views use replaceSubString.
			tv_phone.setText(com.ixvenor.agent.utils.Utils.getHideStr(info.userName,3,7,"*"));
			tv_team.setText(info.ownedStores);
			et_sfz.setText(com.ixvenor.agent.utils.Utils.replaceSubString(info.idCard));
			gendel = info.gender;
			// Any gender other than 2 checks radio0.
			if(gendel == 2){
				radio1.setChecked(true);
			}else{
				radio0.setChecked(true);
			}
			// A null or empty reward account clears the view instead of masking it.
			if(info.rewardAccount != null && !info.rewardAccount.equals("")){
				tv_yhk.setText(com.ixvenor.agent.utils.Utils.replaceSubString(info.rewardAccount));
			}else{
				tv_yhk.setText("");
			}
			job.setText(info.job);
			et_address.setText(info.getAddress());
			et_address_job.setText(info.getJob());
			// Seeding both areas from server data lets save succeed when the user did not open a
			// picker.
			areaAddr = new AreaBean(info.AddressProvince, info.AddressCity, info.AddressDistrict, info.AddressStreet);
			areaJob = new AreaBean(info.JobProvince, info.JobCity, info.JobDistrict, info.JobStreet);
			et_email.setText(info.email);
			AppContext.loader.displayImage(info.profilePhoto, circleImageView,
					AppContext.defaultOptions(R.drawable.pic_mr));
			
		}
	}
	
}
