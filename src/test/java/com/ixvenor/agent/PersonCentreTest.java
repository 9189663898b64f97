/*
 * Drives the personal centre through the fake server. Each test logs in, opens the centre from the
 * home screen's user button, follows one row or the settings gear into a screen, acts as a user
 * would, and checks both the screen and what the server stored. The centre's ActivityController is
 * kept in a field so back() can pause and resume the centre as if the screen it opened had closed,
 * which makes it show refreshed data. Small helpers accept an Activity, Dialog or View alike to
 * find, tap, type into and read views. Pictures are supplied by writing a real JPEG and answering
 * the screen's for-result request with it.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.agent.activity.PersonCenterActivity_;
import com.ixvenor.agent.activity.PersonInfoActivity_;
import com.ixvenor.agent.activity.PersonKeyInfoFullActivity;
import com.ixvenor.agent.activity.web.WebViewActivity_;
import com.ixvenor.agent.bean.PersonCenterItem;
import com.ixvenor.agent.dialog.SimpleChoiceDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The personal centre and what it leads to, each from the login
 * screen and the home screen's user button; then the profile-complete and e-mail rules.
 */
public class PersonCentreTest extends AppTest {

	/**
	 * Set by centre() and null before it, so back() is only usable after centre() has run.
	 */
	private ActivityController<PersonCenterActivity_> centre;

	/** Logs in, taps the home screen's user button and waits for the centre's rows. */
	private Activity centre(String phone) throws Exception {
		login(phone, "123456").findViewById(R.id.user).performClick();
		// Built through a controller rather than open() so that the test can drive the centre's
		// lifecycle later.
		centre = Robolectric.buildActivity(PersonCenterActivity_.class, nextStarted()).setup();
		// Rows arrive asynchronously: first the adapter is attached, then it fills. Both must hold
		// before any row is read or tapped.
		waitFor(() -> rows(centre.get()).getAdapter() != null && rows(centre.get()).getAdapter().getCount() > 0);
		return centre.get();
	}

	/** The centre comes back to the front (the screen it opened closed). */
	private void back() {
		// Pause then resume runs onResume again. The tests then wait for the data the centre
		// reloads on coming back.
		centre.pause().resume();
	}

	private static ListView rows(Activity pc) {
		return pc.findViewById(R.id.list);
	}

	/** The screen a row of the centre opens. */
	private static String opens(Activity pc, String row) {
		// Reads the intent stored on each row's item without tapping anything. It throws if no row
		// has that name.
		for (int i = 0; i < rows(pc).getAdapter().getCount(); i++) {
			PersonCenterItem it = (PersonCenterItem) rows(pc).getAdapter().getItem(i);
			if (it.name.equals(row))
				return it.in.getComponent().getClassName();
		}
		throw new AssertionError("no row " + row);
	}

	private static void tap(Activity pc, String name) {
		ListView l = rows(pc);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built through the adapter rather than taken from the ListView's
			// children, so rows scrolled out of view can still be tapped. Every row whose name
			// matches is clicked.
			View v = l.getAdapter().getView(i, null, l);
			if (shown(v, R.id.name).equals(name))
				v.performClick();
		}
	}

	/** The self-service menu, after the password re-check. */
	private static Dialog selfService(Activity pc) throws Exception {
		tap(pc, "自助服务");
		Dialog check = dialog();
		type(check, R.id.mima, "123456");
		click(check, R.id.ok);
		// The re-check dialog is accepted only once a dialog holding the change-password entry is
		// the latest one, meaning the menu has replaced the check.
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.xgmm) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Opens the settings from the centre's title gear. */
	private Activity settings(String phone) throws Exception {
		((ViewGroup) centre(phone).findViewById(R.id.layout)).getChildAt(0).performClick();
		return open(nextStarted());
	}

	private static Dialog dialog() {
		// Idling the main looper first runs any posted work that shows a dialog, so the latest
		// dialog is the new one.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** In the picker dialog the screen showed, picks "album" and answers it with a JPEG. */
	private static void pickPhoto(Activity a) throws Exception {
		click(dialog(), R.id.xiangce);
		answer(a, new Intent().setData(jpeg()));
	}

	/** Answers the last activity the screen started for a result. */
	private static void answer(Activity a, Intent data) {
		// Replays the result against the exact intent the screen asked with, so the request code
		// matches in onActivityResult.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	private static Uri jpeg() throws Exception {
		// A nanoTime file name makes each picture a new file. The 400×300 RGB image is written as
		// a real JPEG with ImageIO so the app can decode it.
		File f = new File(Environment.getExternalStorageDirectory(), System.nanoTime() + ".jpg");
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", f);
		return Uri.fromFile(f);
	}

	/**
	 * Joins the four address parts with single spaces. An empty street still leaves a trailing
	 * space, e.g. "湖北省 宜昌市 点军区 ".
	 */
	private static String address(Map<String, Object> u) {
		return u.get("AddressProvince") + " " + u.get("AddressCity") + " " + u.get("AddressDistrict") + " "
				+ u.get("AddressStreet");
	}

	/**
	 * Anything that is neither an Activity nor a Dialog is cast to View, so any other type throws
	 * ClassCastException.
	 */
	private static View v(Object s, int id) {
		return s instanceof Activity ? ((Activity) s).findViewById(id)
				: s instanceof Dialog ? ((Dialog) s).findViewById(id) : ((View) s).findViewById(id);
	}

	private static void click(Object s, int id) {
		v(s, id).performClick();
	}

	private static void type(Object s, int id, String text) {
		((TextView) v(s, id)).setText(text);
	}

	private static String shown(Object s, int id) {
		return ((TextView) v(s, id)).getText().toString();
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private String photoUrl(String phone) {
		// The stored ProfilePhoto is a server-relative path. Prefixing the base URL gives the URI
		// the image loader caches the picture under.
		return server.getBaseUrl() + server.userInfo(phone).get("ProfilePhoto");
	}

	private static boolean pictureLoaded(String url) {
		// True once the image loader's memory cache holds any bitmap for the URL, whatever size it
		// was decoded at.
		return !MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).isEmpty();
	}

	@Test
	public void centreShowsNameAvatarAndRows() throws Exception {
		Activity pc = centre("13800000001");
		assertEquals("欢迎回来！张先生", shown(pc, R.id.tv_user));
		String names = "";
		for (int i = 0; i < rows(pc).getAdapter().getCount(); i++)
			names += ((PersonCenterItem) rows(pc).getAdapter().getItem(i)).name + ",";
		// Each name is followed by a comma, so the expected string also ends with one.
		assertEquals("我申请买入的房源,我的消息,自助服务,个人资料,我的客户,", names);
		waitFor(() -> pictureLoaded(photoUrl("13800000001")));
	}

	@Test
	public void newAvatarIsUploadedAndShown() throws Exception {
		Activity pc = centre("13800000001");
		String old = photoUrl("13800000001");
		click(pc, R.id.circleImageView);
		// The avatar opens a separate picker screen, not a dialog, so the album choice and its
		// result go to that screen.
		Activity pick = open(nextStarted());
		click(pick, R.id.xiangce);
		answer(pick, new Intent().setData(jpeg()));
		// After the album answer, the picker asks the system to crop. That request is answered
		// with a 150×150 bitmap in the "data" extra.
		Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(pick).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
		waitFor(pick::isFinishing);
		assertEquals("头像修改成功", lastToast());
		// A successful upload gives the user a new photo path, so the URL built before it no
		// longer matches.
		assertNotEquals(old, photoUrl("13800000001"));
		back();
		waitFor(() -> pictureLoaded(photoUrl("13800000001")));
	}

	@Test
	public void profileView() throws Exception {
		Activity pc = centre("13800000001");
		tap(pc, "个人资料");
		Activity info = open(nextStarted());
		assertEquals(PersonInfoActivity_.class, info.getClass());
		waitFor(() -> shown(info, R.id.tv_realName).equals("张伟"));
		assertEquals("138****0001", shown(info, R.id.tv_phone));
		assertEquals("4201**********1234", shown(info, R.id.tv_sfz));
		assertEquals("6217***********4567", shown(info, R.id.tv_yhk));
		assertEquals("光谷一组", shown(info, R.id.tv_team));
	}

	@Test
	public void profileEditSavedOnServer() throws Exception {
		tap(centre("13800000001"), "个人资料");
		// Built through a controller so the info screen can be resumed after the edit screen
		// closes and its reload checked.
		ActivityController<?> infoC = Robolectric.buildActivity(PersonInfoActivity_.class, nextStarted()).setup();
		Activity info = infoC.get();
		click(info, R.id.tv_sava);
		Activity edit = open(nextStarted());
		waitFor(() -> shown(edit, R.id.job).equals("房产经纪人"));
		click(edit, R.id.job);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// The job popup's item 1 is stored as 公司职员.
		shadowOf((ListView) popup().findViewById(R.id.listView1)).performItemClick(1);
		click(edit, R.id.et_address);
		Dialog area = dialog();
		ListingsTest.wheel(area, R.id.province, "宜昌市");
		ListingsTest.wheel(area, R.id.city, "点军区");
		click(area, R.id.confirm);
		type(edit, R.id.et_email, "zw@example.cn");
		// The second gender radio is stored as Gender 2 and shown as 女.
		click(edit, R.id.radio1);
		click(edit, R.id.tv_sava);
		waitFor(edit::isFinishing);
		Map<String, Object> u = server.userInfo("13800000001");
		assertEquals("公司职员", u.get("Job"));
		assertEquals("zw@example.cn", u.get("Email"));
		assertEquals(2, u.get("Gender"));
		// No street was chosen, so the joined address ends with a space.
		assertEquals("湖北省 宜昌市 点军区 ", address(u));
		infoC.pause().resume();
		waitFor(() -> shown(info, R.id.tv_email).equals("zw@example.cn"));
		assertEquals("女", shown(info, R.id.tv_gender));
	}

	@Test
	public void keyInfoSentThenRowOpensProfile() throws Exception {
		server.addAccount("13900000009", "123456", "周杰");
		Activity pc = centre("13900000009");
		// An account without key details has its profile row routed to the full key-info screen.
		assertEquals(PersonKeyInfoFullActivity.class.getName(), opens(pc, "个人资料"));
		tap(pc, "个人资料");
		Activity k = open(nextStarted());
		type(k, R.id.txtRealName, "周杰");
		type(k, R.id.txtIdentityNO, "110105194912310021");
		click(k, R.id.btnOk);
		// The first number is refused by the app's ID check before anything is sent. The second,
		// ending in X, passes.
		assertEquals("身份证号不合法！", lastToast());
		type(k, R.id.txtIdentityNO, "11010519491231002X");
		type(k, R.id.txtBankNO, "6222000011112222");
		type(k, R.id.txtBankFullname, "中国银行光谷支行");
		click(k, R.id.txtBankName);
		// The bank popup's item 2 is stored as RewardAccountName 中国银行.
		shadowOf((ListView) popup()).performItemClick(2);
		click(k, R.id.txtJob);
		ListView jobs = (ListView) popup();
		// Job and group lists come from the server, so each popup is used only once it has its ten
		// or three entries.
		waitFor(() -> jobs.getAdapter().getCount() == 10);
		shadowOf(jobs).performItemClick(0);
		click(k, R.id.txtGroup);
		ListView groups = (ListView) popup();
		waitFor(() -> groups.getAdapter().getCount() == 3);
		shadowOf(groups).performItemClick(1);
		click(k, R.id.txtHomeAddress);
		// The area dialog is confirmed with its initial choice. Whatever the field then shows must
		// equal the stored address.
		click(dialog(), R.id.confirm);
		click(k, R.id.imgPhoto);
		pickPhoto(k);
		click(k, R.id.imgIDCardPositive);
		pickPhoto(k);
		click(k, R.id.imgIDCardBack);
		pickPhoto(k);
		click(k, R.id.btnOk);
		waitFor(k::isFinishing);
		Map<String, Object> u = server.userInfo("13900000009");
		assertEquals("11010519491231002X", u.get("IdentityNo"));
		assertEquals("6222000011112222", u.get("RewardAccount"));
		assertEquals("中国银行", u.get("RewardAccountName"));
		assertEquals("房产经纪人", u.get("Job"));
		assertEquals(shown(k, R.id.txtHomeAddress), address(u));
		for (String picture : new String[] { "ProfilePhoto", "IdCardHead", "IdCardTail" })
			assertTrue(((String) u.get(picture)).startsWith("/upload/"));
		back();
		// Once key details exist, the centre's reloaded row points at the ordinary profile screen.
		waitFor(() -> opens(pc, "个人资料").equals(PersonInfoActivity_.class.getName()));
		tap(pc, "个人资料");
		Activity info = open(nextStarted());
		waitFor(() -> shown(info, R.id.tv_team).equals(shown(k, R.id.txtGroup)));
	}

	@Test
	public void selfServiceOnlyAfterPasswordRecheck() throws Exception {
		Activity pc = centre("13800000001");
		tap(pc, "自助服务");
		Dialog check = dialog();
		// A wrong password leaves the check dialog open with a toast, and no menu dialog appears.
		type(check, R.id.mima, "000000");
		click(check, R.id.ok);
		waitFor(() -> "密码错误".equals(lastToast()));
		assertTrue(check.isShowing());
		for (Dialog d : ShadowDialog.getShownDialogs())
			assertNull(d.findViewById(R.id.xgmm));
		type(check, R.id.mima, "123456");
		click(check, R.id.ok);
		waitFor(() -> !check.isShowing());
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		for (int id : new int[] { R.id.bank, R.id.phone, R.id.info, R.id.xgmm })
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		// With a complete profile, the menu shows bank, phone, info and password entries and hides
		// the key-info entry.
		assertEquals(View.GONE, menu.findViewById(R.id.person).getVisibility());

		// a password with & and + is checked as typed
		server.addAccount("13900000007", "12&34+56", "赵六");
		// A second centre is opened with open(), so the centre field and back() stay tied to the
		// first one.
		login("13900000007", "12&34+56").findViewById(R.id.user).performClick();
		Activity other = open(nextStarted());
		waitFor(() -> rows(other).getAdapter() != null && rows(other).getAdapter().getCount() > 0);
		tap(other, "自助服务");
		Dialog again = dialog();
		type(again, R.id.mima, "12&34+56");
		click(again, R.id.ok);
		waitFor(() -> !again.isShowing());
	}

	@Test
	public void bankCardChangeRequest() throws Exception {
		click(selfService(centre("13800000001")), R.id.bank);
		Activity b = open(nextStarted());
		assertEquals("6217000010001234567", shown(b, R.id.old_bank));
		type(b, R.id.bank_num, "6222333344445555");
		type(b, R.id.bank_adress, "招商银行武汉分行");
		click(b, R.id.bank_name);
		// The bank dialog's item 5 is 招商银行, and the field shows it at once.
		shadowOf((ListView) dialog().findViewById(R.id.list)).performItemClick(5);
		assertEquals("招商银行", shown(b, R.id.bank_name));
		click(b, R.id.ok);
		// Without the front ID picture the request is refused before anything is sent.
		assertEquals("请选择身份证正面照片", lastToast());
		click(b, R.id.zm);
		pickPhoto(b);
		click(b, R.id.fm);
		pickPhoto(b);
		click(b, R.id.ok);
		waitFor(b::isFinishing);
		assertEquals("您的操作已提交审核", lastToast());
		Map<String, Object> u = server.userInfo("13800000001");
		assertEquals("6222333344445555", u.get("RewardAccount"));
		assertEquals("招商银行", u.get("RewardAccountName"));
		assertEquals("招商银行武汉分行", u.get("RewardAccountBank"));
		assertTrue(((String) u.get("IdCardTail")).startsWith("/upload/"));
	}

	@Test
	public void phoneChangeWithCodeSentToCurrentPhone() throws Exception {
		Activity pc = centre("13800000002");
		selfService(pc).findViewById(R.id.phone).performClick();
		Activity p = open(nextStarted());
		assertEquals("13800000002", shown(p, R.id.old_phone));
		click(p, R.id.getcode);
		// The code goes to the current phone, so the test reads it from the fake server under the
		// old number.
		waitFor(() -> server.lastCode("13800000002") != null);
		type(p, R.id.phone, "13700000007");
		type(p, R.id.code, server.lastCode("13800000002"));
		click(p, R.id.next);
		waitFor(p::isFinishing);
		// The account moves to the new number, so a lookup under the old one returns null.
		assertNull(server.userInfo("13800000002"));
		assertEquals("李娜", server.userInfo("13700000007").get("RealName"));
		// The stored user name follows the change, so later logins use the new number.
		assertEquals("13700000007", AppContext.getApp().getMyPreferrece().userName().get());
		back();
		waitFor(() -> "13700000007".equals(AppContext.getApp().getUserInfo().userName));
		// After resuming, the centre greets with the surname plus 女士.
		assertEquals("欢迎回来！李女士", shown(pc, R.id.tv_user));
	}

	@Test
	public void realNameChangeRequest() throws Exception {
		click(selfService(centre("13800000002")), R.id.info);
		Activity c = open(nextStarted());
		assertEquals("李娜", shown(c, R.id.name));
		type(c, R.id.true_name, "李四");
		// A lowercase x is accepted and stored exactly as typed.
		type(c, R.id.true_idcard, "11010519491231002x");
		click(c, R.id.zm);
		pickPhoto(c);
		click(c, R.id.fm);
		pickPhoto(c);
		click(c, R.id.ok);
		waitFor(c::isFinishing);
		assertEquals("您的操作已提交审核", lastToast());
		assertEquals("李四", server.userInfo("13800000002").get("RealName"));
		assertEquals("11010519491231002x", server.userInfo("13800000002").get("IdentityNo"));
	}

	@Test
	public void passwordChange() throws Exception {
		Activity pc = centre("13800000003");
		click(selfService(pc), R.id.xgmm);
		Activity c = open(nextStarted());
		type(c, R.id.old_pwd, "111111");
		type(c, R.id.new_pwd, "654321");
		type(c, R.id.cofirm_pwd, "654321");
		click(c, R.id.ok);
		waitFor(() -> "原始密码不正确，请重新输入！".equals(lastToast()));
		// A wrong old password is cleared from its field, and the screen stays open for another
		// try.
		assertEquals("", shown(c, R.id.old_pwd));
		assertFalse(c.isFinishing());
		type(c, R.id.old_pwd, "123456");
		type(c, R.id.new_pwd, "654321");
		type(c, R.id.cofirm_pwd, "654321");
		click(c, R.id.ok);
		waitFor(c::isFinishing);
		assertEquals("密码修改成功", lastToast());
		((ViewGroup) pc.findViewById(R.id.layout)).getChildAt(0).performClick();
		Activity s = open(nextStarted());
		// Quitting asks for confirmation; its positive button logs out and closes settings.
		click(s, R.id.tv_quit);
		((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(s::isFinishing);
		// Logging in again with the new password proves the change reached the server.
		assertEquals("13800000003", login("13800000003", "654321").getUserInfo().userName);
	}

	@Test
	public void messagesTwoTabsAndOpeningMarksRead() throws Exception {
		// addMessage returns the message id. Type 2 appears on the first tab and type 1 on the
		// second.
		int notice = server.addMessage("13800000001", 2, "房源审核通过", "已上架");
		server.addMessage("13800000001", 1, "客户委托", "王先生委托您");
		Activity pc = centre("13800000001");
		tap(pc, "我的消息");
		Activity m = open(nextStarted());
		ViewPager pager = m.findViewById(R.id.ViewPagerMsg);
		ListView[] tabs = new ListView[2];
		for (int i = 0; i < 2; i++) {
			m.findViewById(i == 0 ? R.id.radio0 : R.id.radio1).performClick();
			// Each tab's list is reached through the pager adapter's fragment, after clicking its
			// radio button switches the page.
			ListView l = tabs[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.list);
			waitFor(() -> l.getAdapter().getCount() > 1);
			assertEquals(i, pager.getCurrentItem());
		}
		assertEquals("客户委托", shown(tabs[1].getAdapter().getView(0, null, tabs[1]), R.id.tv_title));
		View row = tabs[0].getAdapter().getView(0, null, tabs[0]);
		assertEquals("房源审核通过", shown(row, R.id.tv_title));
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_new).getVisibility());
		// Opening an unread notice starts the web screen with its id appended. Its new-marker then
		// hides, and the server's unread count drops to 1 because the other message is still
		// unread.
		shadowOf(tabs[0]).performItemClick(0);
		Intent web = nextStarted();
		assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("?id=" + notice));
		waitFor(() -> tabs[0].getAdapter().getView(0, null, tabs[0]).findViewById(R.id.iv_new).getVisibility() == View.INVISIBLE);
		assertEquals(1, server.userInfo("13800000001").get("UnreadMessageCount"));
	}

	@Test
	public void settingsVersionUpdateCheckAndDocuments() throws Exception {
		Activity s = settings("13800000001");
		assertEquals("当前版本：v1.0", shown(s, R.id.bbh));
		click(s, R.id.jcgx);
		waitFor(() -> "当前是最新版本".equals(lastToast()));
		// Installed 1.9 against a server 1.10 must offer an update. This only happens if the
		// versions are compared part by part as numbers; compared as text, "1.10" sorts before
		// "1.9".
		installedVersion("1.9");
		server.setVersion("1.10", "", "新版本", false);
		click(s, R.id.jcgx);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("版本更新", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
		int[] docs = { R.id.ll_wtjj, R.id.ll_sybz, R.id.ll_cjwt, R.id.ll_gywm, R.id.ll_fwgf };
		// Each document row opens InfoDetail with the type at the same index, e.g. ll_gywm with
		// 17.
		String[] types = { "15", "16", "31", "17", "18" };
		for (int i = 0; i < docs.length; i++) {
			s.findViewById(docs[i]).performClick();
			Intent in = nextStarted();
			assertEquals(WebViewActivity_.class.getName(), in.getComponent().getClassName());
			assertTrue(in.getStringExtra("url").endsWith("/mobile/info/InfoDetail?type=" + types[i]));
		}
	}

	@Test
	public void orderTakingSettingsReadAndSaved() throws Exception {
		click(settings("13800000001"), R.id.jdgl);
		Activity a = open(nextStarted());
		// Range, working hours and the service switch are first loaded from the server.
		waitFor(() -> shown(a, R.id.cb_range).equals("5公里"));
		assertEquals("09:00~18:00", shown(a, R.id.cb_working_period));
		assertTrue(((CheckedTextView) a.findViewById(R.id.cb_service_switch)).isChecked());
		click(a, R.id.cb_range);
		// The range dialog's item 3 shows 10公里 and is saved as OrderDistance 10.0.
		shadowOf(((SimpleChoiceDialog) dialog()).getListView()).performItemClick(3);
		assertEquals("10公里", shown(a, R.id.cb_range));
		// Switching on non-working orders reveals its period row and saves IsWeekendOrder true.
		click(a, R.id.cb_nonworking_switch);
		assertTrue(a.findViewById(R.id.cb_nonworking_period).isShown());
		// Back is what saves the settings; the screen closes only after the save succeeds.
		a.onBackPressed();
		waitFor(a::isFinishing);
		assertEquals("保存数据成功", lastToast());
		Map<String, Object> o = server.orderSettings("13800000001");
		assertEquals(10.0, o.get("OrderDistance"));
		assertEquals(true, o.get("IsWeekendOrder"));
	}

	@Test
	public void hotlineDialogDials() throws Exception {
		click(settings("13800000001"), R.id.ll_kfrx);
		Activity d = open(nextStarted());
		click(d, R.id.call);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void feedbackSentAndEmptyRefused() throws Exception {
		click(settings("13800000001"), R.id.ll_yjfk);
		Activity f = open(nextStarted());
		assertEquals("13800000001", shown(f, R.id.phone));
		// An empty message is refused with a toast before anything is sent.
		click(f, R.id.ok);
		assertEquals("请填写您要提交的意见", lastToast());
		type(f, R.id.msg, "希望增加夜间模式");
		click(f, R.id.ok);
		waitFor(f::isFinishing);
		assertEquals("意见提交成功", lastToast());
		assertEquals(1, server.suggestions().size());
		assertEquals("希望增加夜间模式", server.suggestions().get(0).get("Content"));
		assertEquals("13800000001", server.suggestions().get(0).get("Mobile"));
	}

	@Test
	public void webScreenLoadsUrlAndAnswersTheAgentBridge() throws Exception {
		click(settings("13800000001"), R.id.ll_gywm);
		Activity w = open(nextStarted());
		WebView web = w.findViewById(R.id.webview);
		// Two seconds of looper time let the web screen's delayed load run before the URL is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(server.getBaseUrl() + "/mobile/info/InfoDetail?type=17", shadowOf(web).getLastLoadedUrl());
		Object agent = shadowOf(web).getJavascriptInterface("agent");
		// The bridge's methods are called by reflection; setAccessible allows this whatever the
		// bridge class's visibility.
		Method user = agent.getClass().getMethod("getUser"), system = agent.getClass().getMethod("getSystemType");
		user.setAccessible(true);
		system.setAccessible(true);
		assertEquals("13800000001", user.invoke(agent));
		assertEquals("3", system.invoke(agent));
	}

	@Test
	public void incompleteProfileLeadsToKeyInfoEverywhere() throws Exception {
		server.addAccount("13900000008", "123456", "吴昊");
		Activity pc = centre("13900000008");
		assertEquals(PersonKeyInfoFullActivity.class.getName(), opens(pc, "个人资料"));
		Dialog menu = selfService(pc);
		// With an incomplete profile the menu hides bank, phone and info, and its key-info entry
		// leads to the key-info screen.
		for (int id : new int[] { R.id.bank, R.id.phone, R.id.info })
			assertEquals(View.GONE, menu.findViewById(id).getVisibility());
		click(menu, R.id.person);
		assertEquals(PersonKeyInfoFullActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void emailCheck() throws Exception {
		tap(centre("13800000001"), "个人资料");
		click(open(nextStarted()), R.id.tv_sava);
		Activity edit = open(nextStarted());
		waitFor(() -> shown(edit, R.id.job).length() > 0);
		// An empty address and then a malformed one are each refused with their own toast.
		type(edit, R.id.et_email, "");
		click(edit, R.id.tv_sava);
		assertEquals("邮箱不能为空！", lastToast());
		type(edit, R.id.et_email, "zw@example");
		click(edit, R.id.tv_sava);
		assertEquals("不合法邮箱", lastToast());
		// One second of looper time gives any delayed save a chance to run. The screen must still
		// be open and the server's address still empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(edit.isFinishing());
		assertEquals("", server.userInfo("13800000001").get("Email"));
	}
}
