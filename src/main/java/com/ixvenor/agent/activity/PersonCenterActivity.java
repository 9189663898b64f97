/*
 * Personal center showing a greeting, an avatar and a menu of links to other screens. Every
 * onResume starts a new GetUserInfo task that fetches the user in the background. On success it
 * stores userInfo, rebuilds the menu, sets the greeting and loads the avatar. The settings button
 * in the title opens SettingActivity_ for a result. onActivityResult passes an exit from settings,
 * or a cancelled login, back to this activity's caller by finishing with the same code.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.adapter.PersonCenterAdapter;
import com.ixvenor.agent.bean.PersonCenterItem;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.CircleImageView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人中心
 * 
 */
@EActivity
public class PersonCenterActivity extends AnnotationsActivityBase {

	@ViewById
	ListView list;
	PersonCenterAdapter adapter;
	@ViewById
	CircleImageView circleImageView;
	@ViewById
	TextView tv_user;
	GetUserInfo userInfoTask;

	@Override
	protected void afterView() {
		title.init("个人中心", true, R.drawable.title_setting,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent in=new Intent(PersonCenterActivity.this,SettingActivity_.class);
						// The request code lets onActivityResult recognise the settings result and
						// react to QuestCode.Exit.
						startActivityForResult(in, QuestCode.PersonCenter_To_Setting);
					}
				});
	}
	/**
	 * Null until the first GetUserInfo succeeds; initListView reads it, which is why it is called
	 * only from doSuccess.
	 */
	private UserInfo userInfo;
	public void initListView() {
		adapter = new PersonCenterAdapter(this);
		list.setAdapter(adapter);
		List<PersonCenterItem> items = new ArrayList<PersonCenterItem>();
		items.add(new PersonCenterItem("我申请买入的房源",
				R.drawable.activity_person_center_wdfy,
				new Intent(PersonCenterActivity.this, MyHouseActivity_.class)));
		items.add(new PersonCenterItem("我的消息", R.drawable.activity_person_center_wdxx,
				new Intent(PersonCenterActivity.this, MyMsgActivity_.class)));
		// Uses the item constructor that also takes -1 and a request code, unlike the other
		// entries.
		items.add(new PersonCenterItem("自助服务",
				R.drawable.activity_person_center_zzfw,
				new Intent(PersonCenterActivity.this,
						MyIntegrationActivity_.class), -1, QuestCode.PersonCenter_To_Selfservice));
		String rewardAccount=userInfo.rewardAccount;
		String bankName=userInfo.bankName;
		String idCard=userInfo.idCard;
		String trueName=userInfo.trueName;
		String rewardAccountBank=userInfo.rewardAccountBank;
		// When Judge.StringNotNull accepts all five payout and identity fields, the profile item
		// opens PersonInfoActivity_; otherwise it opens PersonKeyInfoFullActivity.
		if(Judge.StringNotNull(rewardAccount,bankName,idCard,trueName,rewardAccountBank)){
	items.add(new PersonCenterItem("个人资料", R.drawable.activity_person_center_grzl,
				new Intent(PersonCenterActivity.this, PersonInfoActivity_.class)));
		}else{
			items.add(new PersonCenterItem("个人资料", R.drawable.activity_person_center_grzl,
					new Intent(PersonCenterActivity.this, PersonKeyInfoFullActivity.class)));
		}
		items.add(new PersonCenterItem("我的客户", R.drawable.activity_person_center_wdkh,
				new Intent(PersonCenterActivity.this,
						MyCustomerActivity_.class).putExtra("inType", 0)));
		// The item list is built fresh on each call and handed to the adapter, so every resume
		// replaces the menu instead of appending to it.
		adapter.notifyDataSetChanged(items);
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateUserInfo();
		
	}

	@Override
	public int getViewId() {
		return R.layout.activity_person_center_new;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==QuestCode.PersonCenter_To_Login){
			// A cancelled login closes this screen too and passes Login_Cancel up to the caller.
			if (resultCode==QuestCode.Login_Cancel) {
				setResult(QuestCode.Login_Cancel);
				finish();
			}
		}else if(requestCode==QuestCode.PersonCenter_To_Setting){
			if (resultCode==QuestCode.Exit) {
				setResult(QuestCode.Exit);
				finish();
			}
			
		}
		// The base handler still runs after this activity has decided to finish.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.circleImageView:
			Intent in = new Intent();
			in.setClass(this, ChangePicActivity_.class);
			startActivity(in);
			break;

		default:
			break;
		}

	}
	public void updateUserInfo(){
		// A task runs only once, so each call makes a new one.
		userInfoTask = new GetUserInfo();
		userInfoTask.execute();
	}
	class GetUserInfo extends ReaderTast{
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			// Defaults to "0" when no user info is held yet; otherwise the stored isOnline value
			// is sent.
			String online = "0";
			if (getUserInfo() != null){
				online = getUserInfo().isOnline;
			}
			return new GetUserInfoReader(online);
		}
		@Override
		public void doSuccess(ReaderBase reader) {
			GetUserInfoReader userInfoReader = (GetUserInfoReader)reader;
			// The fresh result replaces the field before initListView and the greeting read it.
			userInfo = userInfoReader.getUserInfo();
			initListView();
			tv_user.setText("欢迎回来！"+userInfo.getAppellation());
			// pic_mr is the image passed in AppContext's default display options, used while the
			// avatar loads or if it fails.
			AppContext.loader.displayImage(userInfo.profilePhoto, circleImageView,
					AppContext.defaultOptions(R.drawable.pic_mr));
		}
	}
}
