/*
 * Shows the signed-in user's profile read-only and reloads it each time the activity returns to
 * the foreground. onResume calls updateUserInfo, which starts a GetUserInfo task. The task's
 * doReader builds a GetUserInfoReader from the current online flag. Its doSuccess copies the
 * returned UserInfo into the bound text views and loads the profile photo. Click either opens the
 * edit screen or closes this one.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalronor.reader.base.ReaderBase;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.Utils;
import com.ixvenor.agent.view.CircleImageView;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class PersonInfoActivity extends AnnotationsActivityBase {
		/**
		 * Holds the most recent task; each call to updateUserInfo replaces it.
		 */
		GetUserInfo userInfoTask;
	@Override
	protected void afterView() {
		title.init("个人资料", true);

	}

	@Override
	public int getViewId() {

		return R.layout.activity_person_info;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here means changes made in ModifiPersonInfoActivity_ appear when the user
		// comes back.
		updateUserInfo();
	}
	@ViewById
	CircleImageView circleImageView;

	public void updateUserInfo() {
		// A task runs only once, so each refresh makes a new one.
		userInfoTask = new GetUserInfo();
		userInfoTask.execute();
	}

	@ViewById
	TextView tv_realName, tv_phone, tv_team, tv_sfz, tv_gender, tv_yhk;
	@ViewById
	TextView tv_job, tv_lxdz, tv_address_job, tv_email;

	public void Click(View v) {
		switch (v.getId()) {
		case R.id.tv_sava:
			Intent in = new Intent(this, ModifiPersonInfoActivity_.class);
			startActivity(in);
			break;
		case R.id.backbutton:
			finish();
			break;

		default:
			break;
		}
	}

	class GetUserInfo extends ReaderTast {
		

		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			// Defaults to "0" when no user info is cached, so the reader is always given an online
			// value.
			String online = "0";
			if (PersonInfoActivity.this.getUserInfo() != null) {
				online = PersonInfoActivity.this.getUserInfo().isOnline;
			}
			return new GetUserInfoReader(online);

		}

		@Override
		public void doSuccess(ReaderBase reader) {

			GetUserInfoReader res = (GetUserInfoReader) reader;
			UserInfo info = res.getUserInfo();
			tv_realName.setText(info.trueName);
			// The user name goes through Utils.getHideStr with positions 3 and 7 and a "*" mask
			// rather than being shown as is.
			tv_phone.setText(Utils.getHideStr(info.userName, 3, 7, "*"));
			tv_team.setText(info.ownedStores);
			tv_sfz.setText(Utils.replaceSubString(info.idCard));

			// Gender code 2 shows the female label; any other value, including an unset 0, shows
			// the male label.
			tv_gender.setText((info.gender == 2) ? "女" : "男");

			tv_yhk.setText(Utils.replaceSubString(info.rewardAccount));
			tv_job.setText(info.job);
			tv_lxdz.setText(info.getAddress());
			tv_address_job.setText(info.getJob());
			tv_email.setText(info.email);
			// The photo is loaded into the circular view, with pic_mr passed to defaultOptions for
			// this load.
			AppContext.loader.displayImage(info.profilePhoto,
					circleImageView,
					AppContext.defaultOptions(R.drawable.pic_mr));

		}

	}
}
