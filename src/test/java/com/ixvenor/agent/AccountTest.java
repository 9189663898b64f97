/*
 * Robolectric tests of the account screens, run against the backend AppTest prepares. They cover
 * log-in, registration with an SMS code, password reset, the home screen's ads and status notice,
 * log-out and exit, code replies, request headers, and which account states may use the features.
 * Each test types into fields and clicks views, then follows started screens with nextStarted and
 * open. It checks toasts, the stored preferences and the server's own records. A screen started
 * for a result gets it back through returnResult, which requires the child to have finished.
 * Before each test a content provider is registered to hold the SMS inbox the register screen
 * reads.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvenor.agent.activity.ForgetPwdStep_1Activity_;
import com.ixvenor.agent.activity.ForgetPwdStep_2Activity_;
import com.ixvenor.agent.activity.HouseManagementActivity_;
import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.activity.MainActivity_;
import com.ixvenor.agent.activity.PersonCenterActivity_;
import com.ixvenor.agent.activity.PersonKeyInfoFullActivity;
import com.ixvenor.agent.activity.RegisterActivityNew_;
import com.ixvenor.agent.activity.SettingActivity_;
import com.ixvenor.agent.activity.StartActivity_;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.annotaction.AnnotationsPreference_;
import com.ixvenor.agent.reader.GetUserInfoReader;
import com.ixvenor.agent.reader.GetValidationReader;
import com.ixvenor.agent.reader.LoginReader;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, register, forgot password, home, log out and exit. */
public class AccountTest extends AppTest {

	/**
	 * Two accounts the backend knows, both with password 123456. The tests expect LEADER to see
	 * my_teams and AGENT not to.
	 */
	static final String LEADER = "13800000001", AGENT = "13800000002";

	static AnnotationsPreference_ prefs() {
		// The app's stored preferences (token, user name, auto-login, guide flag), which tests
		// read and overwrite directly.
		return AppContext.getApp().getMyPreferrece();
	}

	static LoginActivity_ loginScreen() {
		// isFromStart opens the form as the app's first screen. In this case a stored token lets
		// it log in by itself, as the first test shows.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class).putExtra("isFromStart", true);
		return Robolectric.buildActivity(LoginActivity_.class, in).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Hands the result a finished screen set back to the screen that started it for a result. */
	static void returnResult(Activity from, Activity to, Intent started) {
		assertTrue(from.isFinishing());
		// Passes the code and intent the finished screen set to the caller's result handler, since
		// the test has to deliver results between screens itself.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Logs in again from the start's login screen, with no earlier login to resume. */
	static MainActivity_ relogin(String phone) throws Exception {
		// With auto-login off, the login screen shows the form instead of resuming a stored token,
		// so the phone and password typed by login take effect.
		prefs().isAutoLogin().put(false);
		return login(phone, "123456");
	}

	/** The phone's SMS inbox (content://sms), which only a device has: a table a run fills. */
	public static class SmsProvider extends ContentProvider {
		SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory database, so each test starts with an empty inbox.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table sms (_id integer primary key, address text, read integer, body text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return db.query("sms", projection, selection, args, null, null, sort);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			long id = db.insert("sms", null, values);
			// Observers registered on the URI hear about the new message.
			getContext().getContentResolver().notifyChange(uri, null);
			// Returns the inserted row's id appended to the URI.
			return Uri.withAppendedPath(uri, String.valueOf(id));
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return db.update("sms", values, selection, args);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return db.delete("sms", selection, args);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/** An unread SMS arrives in the inbox. */
	static void smsInbox(String from, String body) {
		ContentValues sms = new ContentValues();
		sms.put("address", from);
		// 0 marks the message as unread.
		sms.put("read", 0);
		sms.put("body", body);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		// Idling the main looper delivers the change notification before the test looks at the
		// screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void smsProvider() {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
	}

	@Test
	public void logInRefusesBadInputThenRemembersTheUser() throws Exception {
		LoginActivity_ screen = loginScreen();
		// With the form empty, the user name is the first thing refused.
		screen.findViewById(R.id.login).performClick();
		assertEquals("用户名不能为空", lastToast());
		type(screen, R.id.phone, AGENT);
		screen.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空", lastToast());
		type(screen, R.id.mima, "654321");
		screen.findViewById(R.id.login).performClick();
		// The wrong password is refused by the server in the background, hence waitFor. No token
		// is stored afterwards.
		waitFor(() -> "用户名或者密码错误".equals(lastToast()));
		assertEquals("", prefs().token().get());

		// "remember me" unchecked: logged in, but the next start drops the token and waits
		screen.findViewById(R.id.is_auto).performClick();
		type(screen, R.id.mima, "123456");
		screen.findViewById(R.id.login).performClick();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		// The stored token carries the "bearer " prefix, and the server marks the agent online.
		assertTrue(prefs().token().get().startsWith("bearer "));
		assertEquals("1", server.userInfo(AGENT).get("IsOnline"));
		assertEquals(AGENT, AppContext.getApp().getUserInfo().userName);
		// A fresh login screen fills in the remembered phone, but with remember-me off the token
		// is already empty.
		LoginActivity_ next = loginScreen();
		assertEquals(AGENT, ((TextView) next.findViewById(R.id.phone)).getText().toString());
		assertEquals("", prefs().token().get());

		// checked (the default): the next start logs in by itself with the stored token
		login(AGENT, "123456");
		// Clearing the in-memory user forces the next start to rely on the stored token alone.
		AppContext.getApp().setUserInfo(null);
		loginScreen();
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(AGENT, AppContext.getApp().getUserInfo().userName);
	}

	@Test
	public void registerWithTheCodeThenLogsIn() throws Exception {
		String phone = "13900000009";
		LoginActivity_ login = loginScreen();
		login.findViewById(R.id.register).performClick();
		Intent started = nextStarted();
		RegisterActivityNew_ reg = open(started);
		type(reg, R.id.phone, phone);
		reg.findViewById(R.id.get_code).performClick();
		waitFor(() -> "验证码发送成功，请查收".equals(lastToast()));
		// Once the code is sent, the get-code button stays disabled.
		assertFalse(reg.findViewById(R.id.get_code).isEnabled());
		// the code arrives as an SMS from a 1069 gateway number and the screen fills it in
		smsInbox("10690000123", "【示例经纪人】您的验证码是" + server.lastCode(phone) + "，5分钟内有效。");
		// An unrelated message arriving after the code must not change what the code field shows.
		smsInbox("10086", "您本月话费余额8888元");
		assertEquals(server.lastCode(phone), ((TextView) reg.findViewById(R.id.code)).getText().toString());
		type(reg, R.id.mima, "secret9");
		type(reg, R.id.mima_xm, "王五");
		// radio1 is the choice the server records as Gender 2. A new account is created with
		// Status 2.
		reg.findViewById(R.id.radio1).performClick();
		reg.findViewById(R.id.next).performClick();
		waitFor(() -> reg.isFinishing());
		Map<String, Object> info = server.userInfo(phone);
		assertEquals("王五", info.get("RealName"));
		assertEquals(2, info.get("Gender"));
		assertEquals(2, info.get("Status"));
		// The register screen's result makes the login screen open home as the new user, storing
		// the phone as the user name.
		returnResult(reg, login, started);
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(phone, prefs().userName().get());
		assertEquals("王五", AppContext.getApp().getUserInfo().trueName);
	}

	@Test
	public void forgotPasswordSetsANewOne() throws Exception {
		LoginActivity_ login = loginScreen();
		login.findViewById(R.id.forget).performClick();
		Intent started1 = nextStarted();
		ForgetPwdStep_1Activity_ step1 = open(started1);
		type(step1, R.id.phone, AGENT);
		step1.findViewById(R.id.getcode).performClick();
		waitFor(() -> "验证码发送成功，请查收".equals(lastToast()));
		// The code the server generated for the phone is read back from the server itself.
		type(step1, R.id.code, server.lastCode(AGENT));
		step1.findViewById(R.id.next).performClick();
		Intent started2 = nextStarted();
		ForgetPwdStep_2Activity_ step2 = open(started2);
		type(step2, R.id.pwd, "newpass1");
		type(step2, R.id.pwd_confirm, "newpass1");
		step2.findViewById(R.id.ok).performClick();
		waitFor(() -> step2.isFinishing());
		assertEquals("密码修改成功", lastToast());
		// Results pass back up the chain: step 2 to step 1, then step 1 to login, which then opens
		// home.
		returnResult(step2, step1, started2);
		returnResult(step1, login, started1);
		assertEquals(MainActivity_.class.getName(), nextStarted().getComponent().getClassName());

		// Built without isFromStart. After the reset, the old password is refused.
		LoginActivity_ old = Robolectric.buildActivity(LoginActivity_.class).setup().get();
		type(old, R.id.mima, "123456");
		old.findViewById(R.id.login).performClick();
		waitFor(() -> "用户名或者密码错误".equals(lastToast()));
	}

	@Test
	public void homeShowsTheServersAdsAndTheAccountStatus() throws Exception {
		// The added ad joins the server's others. Status 1 brings up the "under review" notice on
		// home.
		server.addAd("新盘推荐", "/mobile/info/InfoDetail?type=34");
		server.setAccountStatus(AGENT, 1);
		MainActivity_ main = login(AGENT, "123456");
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("您的账户正在审核中，请耐心等待!", ((TextView) notice.findViewById(R.id.msg)).getText().toString());
		LinearLayout ll = main.findViewById(R.id.ll_main);
		// The banner is the second child of ll_main and gains its pager only once the ads have
		// loaded.
		waitFor(() -> ll.getChildAt(1).findViewById(R.id.adv_pager) != null);
		View banner = ll.getChildAt(1);
		// One tab per ad, four here. The first page is not the ad added above, as the click shows.
		assertEquals(4, ((LinearLayout) banner.findViewById(R.id.ll_viewtab)).getChildCount());
		ViewPager pager = banner.findViewById(R.id.adv_pager);
		pager.getChildAt(0).performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
		assertEquals("买卖流程", web.getStringExtra("title"));
		// The ad's relative path is resolved against the backend's base URL.
		assertEquals(server.getBaseUrl() + "/mobile/info/InfoDetail?type=30", web.getStringExtra("url"));
	}

	@Test
	public void aBannerOfTwoAdsHoldsAPictureOnEachSideOfThePageShown() throws Exception {
		// Starting from an empty ad list leaves exactly two ads.
		server.clearAds();
		server.addAd("新盘推荐", "/mobile/info/InfoDetail?type=34");
		server.addAd("买卖流程", "/mobile/info/InfoDetail?type=30");
		LinearLayout ll = login(AGENT, "123456").findViewById(R.id.ll_main);
		waitFor(() -> ll.getChildAt(1).findViewById(R.id.adv_pager) != null);
		View banner = ll.getChildAt(1);
		assertEquals(2, ((LinearLayout) banner.findViewById(R.id.ll_viewtab)).getChildCount());
		ViewPager pager = banner.findViewById(R.id.adv_pager);
		// ViewPager keeps one page on each side by default. With page 1 current, three children
		// mean the adapter offers more pages than the two ads.
		pager.setCurrentItem(1);
		assertEquals("the page shown and both beside it hold a picture each", 3, pager.getChildCount());
	}

	@Test
	public void logOutFromSettingsAndExitFromHome() throws Exception {
		MainActivity_ main = login(AGENT, "123456");
		main.findViewById(R.id.user).performClick();
		Intent toCenter = nextStarted();
		PersonCenterActivity_ center = open(toCenter);
		((ViewGroup) center.findViewById(R.id.layout)).getChildAt(0).performClick();
		Intent toSetting = nextStarted();
		SettingActivity_ setting = open(toSetting);
		setting.findViewById(R.id.tv_quit).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> setting.isFinishing());
		assertEquals("0", server.userInfo(AGENT).get("IsOnline"));
		assertEquals("", prefs().token().get());
		// Log-out marks the agent offline, clears the token, turns auto-login off and drops the
		// in-memory user.
		assertFalse(prefs().isAutoLogin().get());
		assertNull(AppContext.getApp().getUserInfo());
		returnResult(setting, center, toSetting);
		returnResult(center, main, toCenter);
		Intent back = nextStarted();
		assertEquals(LoginActivity_.class.getName(), back.getComponent().getClassName());
		// After the results pass back, home opens the login screen flagged isFromSetting.
		assertTrue(back.getBooleanExtra("isFromSetting", false));

		// exit: back twice on the home screen sends the agent offline, then closes
		MainActivity_ home = login(AGENT, "123456");
		assertEquals("1", server.userInfo(AGENT).get("IsOnline"));
		// The first back press only shows the prompt. The second, right after, finishes home and
		// marks the agent offline.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", lastToast());
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> home.isFinishing());
		assertEquals("0", server.userInfo(AGENT).get("IsOnline"));
	}

	@Test
	public void codeRepliesAreBareValuesTheScreensRead() throws Exception {
		ForgetPwdStep_1Activity_ step1 = Robolectric.buildActivity(ForgetPwdStep_1Activity_.class).setup().get();
		type(step1, R.id.phone, "13911112222");
		step1.findViewById(R.id.getcode).performClick();
		// An unknown phone gets a 404 shown as a server error, and no code is recorded.
		waitFor(() -> "服务器异常(404)".equals(lastToast()));
		assertNull(server.lastCode("13911112222"));
		// a bare true is no envelope: it lands in doFail, which the screen reads as "sent"
		type(step1, R.id.phone, AGENT);
		step1.findViewById(R.id.getcode).performClick();
		waitFor(() -> "验证码发送成功，请查收".equals(lastToast()));
		// Picks a six-digit code that is certain to differ from the real one.
		String code = server.lastCode(AGENT), wrong = code.equals("111111") ? "222222" : "111111";
		type(step1, R.id.code, wrong);
		step1.findViewById(R.id.next).performClick();
		waitFor(() -> "验证码错误".equals(lastToast()));
		// A wrong code keeps step 1 open and starts nothing.
		assertNull(shadowOf(step1).getNextStartedActivity());

		// a wrong code at the reset is an HTTP error, never the doFail that means success
		Intent in = new Intent(step1, ForgetPwdStep_2Activity_.class).putExtra("name", AGENT).putExtra("code", wrong);
		ForgetPwdStep_2Activity_ step2 = Robolectric.buildActivity(ForgetPwdStep_2Activity_.class, in).setup().get();
		type(step2, R.id.pwd, "newpass1");
		type(step2, R.id.pwd_confirm, "newpass1");
		step2.findViewById(R.id.ok).performClick();
		// The server refuses the reset, and the screen shows its busy message while staying open.
		waitFor(() -> "服务器忙，请稍后再试".equals(lastToast()));
		assertFalse(step2.isFinishing());

		// registration answers an envelope: IsSuccess false shows the server's message
		RegisterActivityNew_ reg = Robolectric.buildActivity(RegisterActivityNew_.class).setup().get();
		// No code was requested for this phone, so the server rejects the one typed.
		type(reg, R.id.phone, "13900000008");
		type(reg, R.id.code, "123456");
		type(reg, R.id.mima, "secret9");
		type(reg, R.id.mima_xm, "王五");
		reg.findViewById(R.id.next).performClick();
		waitFor(() -> "验证码错误或已过期".equals(lastToast()));
		assertFalse(reg.isFinishing());
		// No account exists for the phone afterwards.
		assertNull(server.userInfo("13900000008"));
	}

	@Test
	public void requestsCarryTheStoredTokenAndTheDeviceId() throws Exception {
		// The device id the telephony service reports, which must appear in the deviceId header.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId("860000000000017");
		// With the guide turned off, the start screen's next screen is the login form.
		prefs().needGuide().put(false);
		Robolectric.buildActivity(StartActivity_.class).setup();
		LoginActivity_ screen = open(nextStarted());
		type(screen, R.id.phone, AGENT);
		type(screen, R.id.mima, "123456");
		screen.findViewById(R.id.login).performClick();
		open(nextStarted());
		// After login, a reader for a logged-in call carries the stored token and the device id.
		// The login and code readers carry no Authorization header.
		Map<String, String> heads = new GetUserInfoReader().getHeadMap();
		assertEquals(prefs().token().get(), heads.get("Authorization"));
		assertEquals("860000000000017", heads.get("deviceId"));
		assertFalse(new LoginReader(AGENT, "123456").getHeadMap().containsKey("Authorization"));
		assertFalse(new GetValidationReader(AGENT, "register").getHeadMap().containsKey("Authorization"));

		// a token the server does not know: the next start's auto-login is refused and stays put
		prefs().token().put("bearer stale");
		AppContext.getApp().setUserInfo(null);
		loginScreen();
		waitFor(() -> "服务器异常(401)".equals(lastToast()));
		assertNull(AppContext.getApp().getUserInfo());
		// Auto-login fails with 401, no user is set and no screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void onlyAUsableAccountReachesTheFeatures() throws Exception {
		String refused = "您的权限不足，不能使用该功能，如有疑问，请联系客服";
		// With status 32, every feature button is refused, my_teams is hidden, and a notice
		// appears whose ok opens the identity form.
		server.setAccountStatus(AGENT, 32);
		MainActivity_ main = login(AGENT, "123456");
		for (int id : new int[] { R.id.sell, R.id.release, R.id.borrow }) {
			main.findViewById(id).performClick();
			assertEquals(refused, lastToast());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(View.GONE, main.findViewById(R.id.my_teams).getVisibility());
		// the notice for a passed exam leads to the identity form
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		assertEquals(PersonKeyInfoFullActivity.class.getName(), nextStarted().getComponent().getClassName());

		server.setAccountStatus(AGENT, 2);
		// Status 2 with the account disabled is still refused.
		server.setDisabled(AGENT, true);
		MainActivity_ disabled = relogin(AGENT);
		disabled.findViewById(R.id.release).performClick();
		assertEquals(refused, lastToast());
		assertNull(shadowOf(disabled).getNextStartedActivity());

		// LEADER sees my_teams and may open house management from the sell button.
		MainActivity_ leader = relogin(LEADER);
		assertEquals(View.VISIBLE, leader.findViewById(R.id.my_teams).getVisibility());
		leader.findViewById(R.id.sell).performClick();
		assertEquals(HouseManagementActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}
}
