/*
 * Home screen of the agent app. It opens feature screens only for a logged-in user with permission
 * and shows an account-status dialog on entry. It also loads an ad banner into a fixed slot of the
 * main layout and sends an offline request before the screen really closes. User info is refreshed
 * from getUserInfo() at setup, on resume and after login, or by GetInfo during autoLogin, and each
 * refresh drives updataUi. Closing is two-phase: finish first runs the Exit task, whose completion
 * sets canFinish and calls finish again.
 */
package com.ixvenor.agent.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalronor.reader.base.ReaderBase;
import com.jalronor.utils.Judge;
import com.ixvenor.agent.AnnotationsActivityBase;
import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.R;
import com.ixvenor.agent.activity.release.ReleaseHouseActivity_;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.adapter.BannerViewAdapter;
import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.bean.Ads;
import com.ixvenor.agent.bean.FocusMSg;
import com.ixvenor.agent.bean.UserInfo;
import com.ixvenor.agent.dialog.ShowLoginTypeDialog;
import com.ixvenor.agent.dialog.ShowOrdersDialog_;
import com.ixvenor.agent.reader.AgentOnOffReader;
import com.ixvenor.agent.reader.ClientInfo;
import com.ixvenor.agent.reader.GetAdsReader;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.ReaderTast;
import com.ixvenor.agent.utils.QuestCode;
import com.ixvenor.agent.view.AdsView;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 首页
 * 
 */
@EActivity
public class MainActivity extends AnnotationsActivityBase {

	/**
	 * Created on the first ShowLoginTypeDialog call and reused for every later status message.
	 */
	ShowLoginTypeDialog dialog;

	@ViewById
	View user, release, sell, my_teams;

	@ViewById
	ImageView img_user;

	@ViewById
	View line1, line2, line3, line4;

	/**
	 * Stays null until GetAds returns a non-empty list, so onRestart and onStop check it before
	 * touching the banner timer.
	 */
	AdsView ads;

	public BannerViewAdapter bannerAdapter;

	Ringtone mRingtone;

	/**
	 * Null means no logged-in user; the click handlers treat that as a reason to open the login
	 * screen first.
	 */
	UserInfo userInfo;

	/**
	 * Maps a view to the one user type that shows it; updataUi hides the view for every other
	 * type.
	 */
	HashMap<View, Integer> views = new HashMap<View, Integer>();
	public List<FocusMSg> focusmsg = new ArrayList<FocusMSg>();

	@Click
	public void sellClicked() {
		// Without a user, login opens for a result; onActivityResult replays only the borrow and
		// release taps, so this one must be tapped again after login.
		if (userInfo == null) {
			Intent in = new Intent(this, LoginActivity_.class);
			startActivityForResult(in, QuestCode.Main_Search_To_Login);
			toast("请先登录");
			return;
		}
		// isCanUse is the permission gate; a user who fails it gets a toast instead of the screen.
		if (userInfo.isCanUse()) {
			Intent in = new Intent(this, HouseManagementActivity_.class);
			startActivity(in);
		} else
			toast("您的权限不足，不能使用该功能，如有疑问，请联系客服");
	}

	@Click
	public void my_teamsClicked() {
		if (userInfo.isCanUse()) {
			Intent in = new Intent(this, MyTeamsActivity_.class);
			startActivity(in);
		} else
			toast("您的权限不足，不能使用该功能，如有疑问，请联系客服");
	}

	@Click
	public void userClicked() {
		Intent in = new Intent(this, PersonCenterActivity_.class);
		startActivityForResult(in, QuestCode.Main_To_PersonCenter);
	}

	/**
	 * After a successful login, onActivityResult calls this again with the refreshed userInfo, so
	 * the original tap goes through without a second press.
	 */
	@Click
	public void releaseClicked() {
		if (userInfo == null) {
			Intent in = new Intent(this, LoginActivity_.class);
			startActivityForResult(in, QuestCode.Main_Release_To_Login);
			toast("请先登录");
			return;
		}
		if (userInfo.isCanUse()) {
			Intent in = new Intent(this, ReleaseHouseActivity_.class);
			startActivity(in);
		} else
			toast("您的权限不足，不能使用该功能，如有疑问，请联系客服");
	}

	@Click
	public void borrowClicked() {
		if (userInfo == null) {
			Intent in = new Intent(this, LoginActivity_.class);
			startActivityForResult(in, QuestCode.Main_Borrow_To_Login);
			toast("请先登录");
			return;
		}
		if (userInfo.isCanUse()) {
			Intent in = new Intent(this, BorrowMoneyActivity_.class);
			startActivity(in);
		} else
			toast("您的权限不足，不能使用该功能，如有疑问，请联系客服");
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void afterView() {
		RingtoneManager rm = new RingtoneManager(this);
		rm.setType(RingtoneManager.TYPE_NOTIFICATION);
		// The title's right-hand icon opens a web page that explains the buying process.
		title.init("首页", false, R.drawable.ywlc, new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						WebViewActivity_.class);
				intent.putExtra("url",
						"http://203.0.113.10:80/mobile/info/InfoDetail?type=30");
				intent.putExtra("title", "房产买卖流程");
				startActivity(intent);
			}
		});

		// Registers this activity with the app context; finish clears it only when the screen
		// really closes.
		AppContext.getApp().setMainActivity(this);

		ClientInfo.init();
		// my_teams is shown only when the user type is 8.
		views.put(my_teams, 8);

		// The placeholder goes in at index 1 because GetAds later removes the child at index 1 and
		// puts the banner there.
		ll = (LinearLayout) findViewById(R.id.ll_main);
		View view = LayoutInflater.from(this).inflate(R.layout.view_mr, null);
		ll.addView(view, 1);

		loadAd();

		// When launched from a push, the "customer" extra is passed on to the order dialog.
		if (getIntent().getBooleanExtra("isFromPush", false)) {
			Intent in = new Intent(this, ShowOrdersDialog_.class);
			in.putExtra("customer", getIntent().getSerializableExtra("customer"));
			startActivity(in);
		}

		userInfo = getUserInfo();
		if (userInfo != null)
			ShowLoginTypeDialog(userInfo.status);
	}

	/**
	 * Maps the account status code to a message: 32 passed assessment, 128 and 1 under review, 256
	 * rejected identity data, 64 failed, 2 approved. Any other code shows nothing.
	 */
	public void ShowLoginTypeDialog(int status) {
		AnnotationsPreference_ preference = getPreferences();
		if (dialog == null)
			dialog = new ShowLoginTypeDialog(this, R.style.MyDialog);
		switch (status) {
		case 32:
			// Removes this user name from the stored failure record so the failure notice can
			// appear again later. For example, ",alice,bob" for user alice becomes ",,bob".
			if (preference != null && Judge.StringNotNull(getUserName())) {
				String msg = preference.Login_Fail().get();
				if (msg.contains(getUserName())) {
					msg = msg.replace(getUserName(), "");
					preference.Login_Fail().put(msg);
				}
			}
			dialog.show(
					"恭喜，您已顺利通过示例经纪人考核，请尽快提交身份信息资料，完成身份认证。",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(MainActivity.this,
									PersonKeyInfoFullActivity.class);
							startActivity(in);

						}
					});
			break;
		case 128:
			dialog.show("您提交的身份信息资料正在审核中，请耐心等待!", null);

			break;
		case 256:
			dialog.show("您提交的身份信息资料审核未通过，请重新上传。",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent in = new Intent(MainActivity.this,
									PersonKeyInfoFullActivity.class);
							startActivity(in);
						}
					});
			break;
		case 64:
			// show the rejection notice only once per user name
			if (preference != null && Judge.StringNotNull(getUserName())) {
				String msg = preference.Login_Fail().get();
				if (Judge.StringNotNull(msg) && msg.contains(getUserName()))
					break;
				dialog.show(
						"对不起，您未通过示例经纪人考核，若有疑问，请咨询客服热线4000-000-000。",
						null);
				// Records the user name so the check above skips the notice next time. For
				// example, ",bob" plus alice becomes ",bob,alice".
				msg = msg + "," + getUserName();
				preference.Login_Fail().put(msg);

			}

			break;
		case 2:
			// show the approval notice only once per user name
			if (preference != null && Judge.StringNotNull(getUserName())) {
				String msg = preference.Login_Succsess().get();
				if (Judge.StringNotNull(msg) && msg.contains(getUserName()))
					break;
				dialog.show("恭喜！您提交的注册申请已审核通过，正式成为示例合作经纪人。", null);
				// Same once-only record as the failure case, kept in a separate preference.
				msg = msg + "," + getUserName();
				preference.Login_Succsess().put(msg);

			}

			break;

		case 1:
			dialog.show("您的账户正在审核中，请耐心等待!", null);

			break;
		default:
			break;
		}

	}

	private LinearLayout ll;

	private void showPopwindow(View anchor) {
		PopupWindow mWin = new PopupWindow(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		mWin.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
		mWin.setOutsideTouchable(true);
		mWin.setFocusable(true);
		View mRootView = LayoutInflater.from(this).inflate(
				R.layout.dialog_plan_help_list, null);
		OnClickListener mOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.help_list_item_0) {
					Intent intent = new Intent(MainActivity.this,
							WebViewActivity_.class);
					intent.putExtra("url", "www.baidu.com");
					intent.putExtra("title", "凑钱买房流程");
					startActivity(intent);
				} else {
					Intent intent = new Intent(MainActivity.this,
							WebViewActivity_.class);
					intent.putExtra("url", "www.baidu.com");
					intent.putExtra("title", "凑钱买房流程");
					startActivity(intent);
				}
				mWin.dismiss();

			}
		};
		mRootView.findViewById(R.id.help_list_item_0).setOnClickListener(
				mOnClickListener);
		mRootView.findViewById(R.id.help_list_item_1).setOnClickListener(
				mOnClickListener);

		mWin.setContentView(mRootView);
		mWin.showAsDropDown(anchor, 0, 0);

	}

	@Override
	protected void superInit() {
		super.superInit();
	}

	@Override
	public int getViewId() {
		return R.layout.activity_main_new;
	}

	/**
	 * With auto login on, user info is fetched in the background; otherwise the stored token is
	 * blanked.
	 */
	public void autoLogin() {
		if (getPreferences() != null) {
			if (getPreferences().isAutoLogin().get()) {
				new GetInfo().execute();
			} else
				getPreferences().token().put("");
		}
	}

	/**
	 * Views not bound (null) are skipped. For example, userType 8 shows my_teams and the small
	 * user image, while 6 hides my_teams and uses the big image.
	 */
	public void updataUi(int userType) {
		for (View v : views.keySet()) {
			if (v != null) {
				int viewType = views.get(v);
				if (viewType == userType)
					v.setVisibility(View.VISIBLE);
				else
					v.setVisibility(View.GONE);
			}
		}
		if (userType == 6) {
			img_user.setImageResource(R.drawable.activity_main_user_big);
		} else {
			img_user.setImageResource(R.drawable.activity_main_user_small);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// With no logged-in user the screen is laid out as type 6, so my_teams is hidden.
		userInfo = getUserInfo();
		if (userInfo != null) {
			updataUi(userInfo.userType);
		} else
			updataUi(6);
	}

	public void loadAd() {
		new GetAds().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A login result first reloads userInfo, then repeats the tap that led to login, but only
		// for borrow and release.
		if (resultCode == QuestCode.Login_Succsess) {

			userInfo = getUserInfo();

			if (requestCode == QuestCode.Main_Borrow_To_Login)
				borrowClicked();
			else if (requestCode == QuestCode.Main_Release_To_Login)
				releaseClicked();
		}

		// canFinish is set before finish so these exits close at once, without going through the
		// offline request.
		if (requestCode == QuestCode.Main_To_PersonCenter && resultCode == QuestCode.Login_Cancel) {
			canFinish = true;
			finish();
		} else if (requestCode == QuestCode.Main_To_PersonCenter && resultCode == QuestCode.Exit) {
			canFinish = true;
			Intent in = new Intent(this, LoginActivity_.class);
			in.putExtra("isFromSetting", true);
			startActivity(in);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decides whether finish really closes or first starts the Exit task.
	 */
	boolean canFinish = false;

	@Override
	public void finish() {
		// The first finish (back press, system call) only starts Exit; the screen closes on the
		// second call, made from Exit.doComplete.
		if (canFinish) {
			if (AppContext.getApp() != null)
				AppContext.getApp().setMainActivity(null);
			super.finish();
		} else {
			new Exit().execute();
		}
	}

	/**
	 * Sends the "offline" switch for order taking; the activity closes only from doComplete, and
	 * success only adds a toast.
	 */
	public class Exit extends ReaderTast {
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new AgentOnOffReader("offline");
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			toast("您已关闭接单服务");

		}

		@Override
		public void doException() {
		}

		@Override
		public void doFail(ReaderBase reader) {

		}

		@Override
		public void doComplete(ReaderBase reader) {
			canFinish = true;
			finish();
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * Time of the last back press that showed the exit hint, in milliseconds; 0 means none yet.
	 */
	long lasttime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// A back press within 3000 ms of the hint exits. For example, presses at 10000 and 12500
		// exit, but 10000 then 14000 shows the hint again and stores 14000. Back key-down events
		// are never passed to super.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			long time = Calendar.getInstance().getTime().getTime();
			if (time - lasttime < 3 * 1000) {
				finish();
			} else {
				toast("再按一次退出应用");
				lasttime = time;
			}
		} else
			result = super.dispatchKeyEvent(event);
		return result;
	}

	/**
	 * Restarts the banner timer that onStop paused.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (ads != null)
			ads.startTime();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (ads != null)
			ads.stoptime();
	}

	/**
	 * On success, replaces userInfo and refreshes the screen, then repeats the push check from
	 * afterView now that a user is known.
	 */
	class GetInfo extends ReaderTast {
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new GetUserInfoReader();
		}

		@SuppressWarnings({})
		@Override
		public void doSuccess(ReaderBase reader) {
			if (reader != null) {
				GetUserInfoReader re = (GetUserInfoReader) reader;
				userInfo = re.getUserInfo();
				if (userInfo != null)
					updataUi(userInfo.userType);

				if (getIntent().getBooleanExtra("isFromPush", false)) {
					Intent in = new Intent(MainActivity.this,
							ShowOrdersDialog_.class);
					in.putExtra("customer", getIntent().getSerializableExtra("customer"));
					startActivity(in);
				}
			}
		}

		@Override
		public void doException() {
			super.doException();
		}

		@Override
		public void doFail(ReaderBase reader) {
			super.doFail(reader);
		}
	}

	/**
	 * An empty or missing list leaves the placeholder in place; otherwise the banner replaces the
	 * child at index 1.
	 */
	class GetAds extends ReaderTast {
		@Override
		public ReaderBase doReader(String... params)
				throws SocketTimeoutException, IOException, Exception {
			return new GetAdsReader();
		}

		@Override
		public void doSuccess(ReaderBase reader) {
			GetAdsReader re = (GetAdsReader) reader;
			List<Ads> result = re.getAds();
			if (Judge.ListNotNull(result)) {
				ads = new AdsView(MainActivity.this, result);
				View view = ads.getAdsView(R.drawable.point_t,
						R.drawable.point_f);
				ll.removeViewAt(1);
				ll.addView(view, 1);

			}
		}
	}

}
