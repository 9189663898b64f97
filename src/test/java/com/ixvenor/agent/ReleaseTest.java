/*
 * Covers house releases from the entry screen to the server. A form is filled as a person would
 * fill it, and submitting hands a saved request to ReleaseHouseService, which the test runs by
 * hand. The server then holds the fields and files, and a failed upload leaves a notification that
 * retries it. Later tests list the agent's houses by status, edit and resubmit a returned house,
 * and check the form's refusal order, the picture viewer, request serialization and the HouseUtil
 * type table. Static helpers do the rest: picture writes album JPEGs, pick answers the album
 * chooser with ClipData, answer opens a for-result screen and returns its result, and find and tap
 * locate views by visible text.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.agent.activity.ShowImgActivity_;
import com.ixvenor.agent.activity.release.ReleaseActivityBase;
import com.ixvenor.agent.activity.release.ReleaseHouseActivity_;
import com.ixvenor.agent.fragment.release.ReleaseFragmentBase;
import com.ixvenor.agent.reader.GetCategoryReader;
import com.ixvenor.agent.reader.ReaderBase;
import com.ixvenor.agent.reader.ReleaseHouseReader;
import com.ixvenor.agent.service.ReleaseHouseService;
import com.ixvenor.agent.utils.HouseUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Apply-to-buy releases, the upload pipeline, my applied houses, edit and resubmit. */
public class ReleaseTest extends AppTest {

	/**
	 * The agent whose login, customers and houses every test uses.
	 */
	static final String AGENT = "13800000002";

	/**
	 * The home screen that myHouses starts from. It must be set by releaseEntry or login first.
	 */
	Activity main;

	private ReleaseHouseActivity_ releaseEntry() throws Exception {
		main = login(AGENT, "123456");
		main.findViewById(R.id.release).performClick();
		covered(main);
		// The entry screen opens only after the home screen is stopped.
		return open(nextStarted());
	}

	/** The system stops a screen another one covers (the home screen then stops its ad timer). */
	static void covered(Activity screen) {
		// Instrumentation runs the stop callback directly, as the system would when the next
		// screen covers this one.
		new Instrumentation().callActivityOnStop(screen);
	}

	static void settle() {
		// Runs main-looper tasks due within 100 ms, enough for posted work and short delays after
		// each tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Writes a picture as the album would hold it. */
	static File picture(String name) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
		// The colour comes from the name's hash with full alpha, so different names give different
		// opaque pictures.
		b.eraseColor(0xFF000000 | name.hashCode());
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		return f;
	}

	/** Taps an add-picture view, chooses 从相册选择 and answers the album with the files. */
	static void pick(Activity host, View add, File... files) throws Exception {
		add.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xiangce).performClick();
		Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
		// All chosen files travel as ClipData items. The first comes from newRawUri with an empty
		// label and the rest are added after it, so at least one file is required.
		ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
		for (int i = 1; i < files.length; i++) {
			clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
		}
		Intent picked = new Intent();
		picked.setClipData(clip);
		shadowOf(host).receiveResult(asked, Activity.RESULT_OK, picked);
		settle();
	}

	interface Act {
		void on(Activity screen) throws Exception;
	}

	/** Opens the screen the host started for a result, lets it act, and hands its result back. */
	static void answer(Activity host, Act act) throws Exception {
		Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
		Activity screen = open(asked);
		settle();
		act.on(screen);
		// The action must finish the screen, otherwise there is no result to return.
		assertTrue(screen.isFinishing());
		// The screen's own result code and intent are replayed into the host's onActivityResult.
		shadowOf(host).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		settle();
	}

	static List<View> all(View v, List<View> into) {
		into.add(v);
		// Depth-first and parent before children, so find returns the first match in layout order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			all(((ViewGroup) v).getChildAt(i), into);
		}
		return into;
	}

	static TextView find(View root, String text) {
		for (View v : all(root, new java.util.ArrayList<>())) {
			// The match is partial and only counts shown views, e.g. "东" matches any visible text
			// that contains it.
			if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
				return (TextView) v;
			}
		}
		return null;
	}

	static boolean shows(View root, String text) {
		return find(root, text) != null;
	}

	/** Taps what shows the text (the nearest view that listens for taps). */
	static void tap(View root, String text) {
		View v = find(root, text);
		// Climbs to the nearest ancestor with a click listener. A missing text or a chain without
		// listeners throws.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		settle();
	}

	/** Home → 个人中心 → 我申请买入的房源. */
	Activity myHouses() throws Exception {
		main.findViewById(R.id.user).performClick();
		Activity center = open(nextStarted());
		waitFor(() -> shows(center.getWindow().getDecorView(), "我申请买入的房源"));
		tap(center.getWindow().getDecorView(), "我申请买入的房源");
		return open(nextStarted());
	}

	/** Drags a wheel picker up by the given number of rows. */
	static void drag(View wheel, int rows) {
		// One row is taken as 40 dp, with the drag starting at y 200. With density 1 and rows 2,
		// moves go to 160 and 120 and the finger lifts at 120.
		float row = 40 * wheel.getResources().getDisplayMetrics().density, y = 200;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= rows; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y - i * row, 0));
		}
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y - rows * row, 0));
	}

	/** Types into the form's empty fields but the owner's (picked) and the optional packages. */
	static void typeEmpty(View form, String title) {
		for (View v : all(form, new java.util.ArrayList<>())) {
			// The resource entry name, or an empty string for views without an id.
			String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
			// Skips ids starting user_, contact, and any four-character id ending in pt. The
			// heading gets the title, location gets the street and every other empty field gets
			// "12".
			if (v instanceof EditText && v.isShown() && ((EditText) v).length() == 0 && !id.matches("user_.*|contact|..pt")) {
				((EditText) v).setText(id.equals("heading") ? title : id.equals("location") ? "关山大道1号" : "12");
			}
		}
	}

	/**
	 * Fills a release form as a person would: the texts, the first option of every category, the
	 * area, the owner picked from my customers, the owner's papers, two house photos and a deed.
	 */
	static void fill(Activity host, View form, String title) throws Exception {
		fillInfoAndOwner(host, form, title);
		View card = form.findViewById(R.id.id_img);
		pick(host, card.findViewById(R.id.zm), picture("head.jpg"));
		// The back side is picked only when its view is visible, so a company owner supplies just
		// the front.
		if (card.findViewById(R.id.fm).getVisibility() == View.VISIBLE) {
			pick(host, card.findViewById(R.id.fm), picture("tail.jpg"));
		}
		pick(host, form.findViewById(R.id.house_img).findViewById(R.id.first), picture("room1.jpg"), picture("room2.jpg"));
		pick(host, form.findViewById(R.id.house_xieyi).findViewById(R.id.first), picture("deed.jpg"));
	}

	static void fillInfoAndOwner(Activity host, View form, String title) throws Exception {
		ViewGroup rows = form.findViewById(R.id.select).findViewById(R.id.lin);
		waitFor(() -> rows.getChildCount() > 0);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
			// The subway row is skipped here; the second-hand case sets it later by dragging its
			// wheels.
			if (!"地铁".equals(((TextView) row.getChildAt(0)).getText().toString())) {
				row.performClick();
				Dialog d = ShadowDialog.getLatestDialog();
				((ListView) d.findViewById(R.id.list)).performItemClick(null, 0, 0);
				if (d.isShowing()) {
					d.findViewById(R.id.ok).performClick();
				}
			}
		}
		typeEmpty(form, title);
		// The area editor opens a picker screen whose confirm accepts its initial choice.
		form.findViewById(R.id.editor).findViewById(R.id.value).performClick();
		answer(host, picker -> picker.findViewById(R.id.confirm).performClick());
		form.findViewById(R.id.choose_from_my).performClick();
		answer(host, customers -> {
			ListView list = customers.findViewById(R.id.lv);
			// Waits until the first customer row has its click listener, meaning the rows are
			// bound.
			waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).hasOnClickListeners());
			list.getChildAt(0).performClick();
		});
	}

	/** Runs the upload service with the intent the app started, as the system would. */
	static void runUpload() {
		Intent in;
		// Skips other started services until the release service's intent. It throws if none was
		// started.
		do {
			in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!ReleaseHouseService.class.getName().equals(in.getComponent().getClassName()));
		// Builds the intent service, creates it and handles the intent on the test thread, so the
		// upload finishes before the next line.
		Robolectric.buildIntentService(ReleaseHouseService.class, in).create().handleIntent();
	}

	/** The notification whose title, or text, holds the words. */
	static Notification notification(String words) {
		Context app = RuntimeEnvironment.getApplication();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// The title and text are joined, so the words may span both; a missing title
			// contributes "null".
			if ((n.extras.getString(Notification.EXTRA_TITLE) + n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(words)) {
				return n;
			}
		}
		return null;
	}

	@Test
	public void entryCachesSubwayAndOpensHelpPages() throws Exception {
		ReleaseHouseActivity_ entry = releaseEntry();
		// Subway categories are fetched and cached in preferences when the entry opens.
		waitFor(() -> entry.getPreferences().SubwayCategory().get().contains("2号线"));
		for (int i = 0; i < 2; i++) {
			((ViewGroup) entry.findViewById(R.id.layout)).getChildAt(0).performClick();
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(i == 0 ? R.id.help_list_item_0 : R.id.help_list_item_1).performClick();
			// The two help items open InfoDetail types 33 and 32.
			assertEquals("http://203.0.113.10:80/mobile/info/InfoDetail?type=" + (33 - i), nextStarted().getStringExtra("url"));
		}
		int[] buttons = { R.id.home, R.id.newhouse, R.id.office, R.id.shop, R.id.factory, R.id.others };
		String[] screens = { "Home", "NewHouse", "Office", "Shop", "Factory", "Others" };
		for (int i = 0; i < 6; i++) {
			entry.findViewById(buttons[i]).performClick();
			// Each kind's button starts Release plus the kind plus Activity_ in the entry's own
			// package.
			assertEquals(entry.getClass().getPackage().getName() + ".Release" + screens[i] + "Activity_",
					nextStarted().getComponent().getClassName());
		}
	}

	/** The more-filters screen opens before any filter of the form is chosen, showing none chosen. */
	@Test
	public void moreFiltersOpenBeforeAnyChoice() throws Exception {
		releaseEntry().findViewById(R.id.home).performClick();
		ReleaseActivityBase screen = open(nextStarted());
		View form = screen.getShowChild().getView();
		waitFor(() -> ((ViewGroup) form.findViewById(R.id.select).findViewById(R.id.lin)).getChildCount() > 0);
		form.findViewById(R.id.more).performClick();
		answer(screen, more -> {
			ListView list = more.findViewById(R.id.search_list);
			waitFor(() -> list.getChildCount() > 1);
			// The first filter shows an empty value because nothing has been chosen yet.
			assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.value)).getText().toString());
			more.findViewById(R.id.search).performClick();
		});
	}

	/** 二手房, 新房 (developer), 写字楼 个人 tab, 商铺 开发商 tab. */
	@Test
	public void eachKindOfReleaseReachesTheServer() throws Exception {
		// One private owner and one company, the latter marked by the last argument.
		server.addCustomer(AGENT, "周建国", "13911112222", "420102198001011231", false);
		server.addCustomer(AGENT, "江城置业有限公司", "02788886666", "武房开预售[2016]123号", true);
		ReleaseHouseActivity_ entry = releaseEntry();
		// Each case gives: the kind's button, a tab to tap or null, the expected HouseType, and
		// the owner chosen from my customers.
		Object[][] cases = { { R.id.home, null, "2", "周建国" }, { R.id.newhouse, null, "1", "江城置业有限公司" },
				{ R.id.office, "来源个人", "16", "周建国" }, { R.id.shop, "来源开发商", "256", "江城置业有限公司" } };
		for (Object[] c : cases) {
			entry.findViewById((Integer) c[0]).performClick();
			ReleaseActivityBase screen = open(nextStarted());
			if (c[1] != null) {
				tap(screen.findViewById(R.id.tab), (String) c[1]);
			}
			View form = screen.getShowChild().getView();
			String title = "房源" + c[2];
			fill(screen, form, title);
			if ("2".equals(c[2])) {
				tap(form, "地铁");
				// Two rows on the line wheel and three on the station wheel. The result is
				// asserted at the end as 2号线 长港路.
				drag(ShadowDialog.getLatestDialog().findViewById(R.id.line), 2);
				drag(ShadowDialog.getLatestDialog().findViewById(R.id.station), 3);
				ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
				form.findViewById(R.id.more).performClick();
				answer(screen, more -> {
					// Taps 东 in the first filter row and then the dialog's item 3, which is stored
					// as Orientation 北.
					tap(((ListView) more.findViewById(R.id.search_list)).getChildAt(0), "东");
					((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 3, 3);
					more.findViewById(R.id.search).performClick();
				});
			}
			int before = server.houseIds(AGENT).size();
			screen.findViewById(R.id.ok).performClick();
			waitFor(() -> "房源已提交审核".equals(lastToast()) && screen.isFinishing());
			runUpload();
			// An upload is finished once the server holds one more house and the success
			// notification shows.
			waitFor(() -> server.houseIds(AGENT).size() > before && notification("房源上传成功") != null);
			// Index 0 is the house just uploaded, so the agent's house ids come back newest first.
			int id = server.houseIds(AGENT).get(0);
			Map<String, String> f = server.houseFields(id);
			assertEquals(c[2], f.get("HouseType"));
			assertEquals(title, f.get("Title"));
			assertEquals(c[3], f.get("OwnerName"));
			if ("2".equals(c[2])) {
				assertEquals("the more screen's choice", "北", f.get("Orientation"));
			}
			assertEquals("关山大道1号", f.get("Location"));
			// File order is fixed: two room photos, the deed, then the front ID and, for a private
			// owner only, the back ID, each under a crop_ name.
			String card = c[3].equals("周建国") ? ", IdCardHead:crop_\\S+, IdCardTail:crop_\\S+]" : ", IdCardHead:crop_\\S+]";
			assertTrue(server.houseFiles(id).toString().matches(
					"\\[ProfilePhotos:room1.jpg:\\d+, ProfilePhotos:room2.jpg:\\d+, AllPicturePhoto:deed.jpg:\\d+" + card));
		}
		// After four uploads the second-hand house is at index 3, since ids are newest first.
		assertEquals("2号线 长港路", server.houseFields(server.houseIds(AGENT).get(3)).get("Subway") + " "
				+ server.houseFields(server.houseIds(AGENT).get(3)).get("Station"));
	}

	/** A failed upload offers retry of its own house; the retried upload refreshes my houses. */
	@Test
	public void failedUploadIsRetriedFromItsNotification() throws Exception {
		server.addCustomer(AGENT, "周建国", "13911112222", "420102198001011231", false);
		ReleaseHouseActivity_ entry = releaseEntry();
		for (String title : new String[] { "断网后重传的房源", "断网后重传的第二套" }) {
			entry.findViewById(R.id.home).performClick();
			ReleaseActivityBase screen = open(nextStarted());
			fill(screen, screen.getShowChild().getView(), title);
			// The server stops before OK, so the upload fails. It restarts only after the failure
			// notification appears.
			server.stop();
			screen.findViewById(R.id.ok).performClick();
			waitFor(() -> screen.isFinishing());
			runUpload();
			waitFor(() -> notification(title + "上传失败") != null);
			server.restart();
		}
		Activity houses = myHouses();
		View list = houses.findViewById(R.id.tab);
		// Both uploads failed, so my houses starts empty.
		waitFor(() -> list.findViewById(R.id.empty).isShown());
		// The failure notification's intent restarts the upload of that one house. Its words
		// cannot match the first house's notification.
		notification("第二套上传失败").contentIntent.send();
		runUpload();
		waitFor(() -> shows(list, "断网后重传的第二套"));
		notification("房源上传失败").contentIntent.send();
		runUpload();
		waitFor(() -> shows(list, "断网后重传的房源"));
		assertEquals(1, server.houseStatus(server.houseIds(AGENT).get(0)));
		// A successful retry removes that house's failure notification.
		assertEquals(null, notification("房源上传失败"));
		notification("断网后重传的房源上传成功").contentIntent.send();
		settle();
		// Opening the success notification dismisses it.
		assertEquals(null, notification("断网后重传的房源上传成功"));
	}

	/** Each tab lists the houses the server holds in its status; a row opens its page. */
	@Test
	public void myHousesListEachStatusInItsTab() throws Exception {
		// Uses a house the fake server already holds for the agent.
		int id = server.houseIds(AGENT).get(0);
		String title = server.houseFields(id).get("Title");
		// The last argument is a section token; HouseUtil.getHouseToken maps "13" to
		// HOUSEINFOHOUSEPHOTOS.
		server.returnHouse(id, "请补充门牌号", "1");
		main = login(AGENT, "123456");
		Activity houses = myHouses();
		View tabs = houses.findViewById(R.id.tab);
		waitFor(() -> tabs.findViewById(R.id.empty).isShown());
		// A returned house is absent from the default tab.
		assertTrue(!shows(tabs, title));
		tap(tabs, "退回");
		waitFor(() -> shows(tabs, title));
		// Once sold on the server, the house appears under 已售出.
		server.sellHouse(id);
		tap(tabs, "已售出");
		waitFor(() -> shows(tabs, title));
		tap(tabs, title);
		assertEquals(server.getBaseUrl() + "/mobile/house/detail?id=" + id, nextStarted().getStringExtra("url"));
	}

	/** A returned house opens its edit form with the sections to redo; resubmitting updates it. */
	@Test
	public void returnedHouseIsEditedAndResubmitted() throws Exception {
		int id = server.houseIds(AGENT).get(0);
		String title = server.houseFields(id).get("Title");
		server.returnHouse(id, "请补充门牌号并重传图片", "13");
		main = login(AGENT, "123456");
		Activity houses = myHouses();
		View tabs = houses.findViewById(R.id.tab);
		tap(tabs, "退回");
		waitFor(() -> shows(tabs, title));
		tap(tabs, title);
		// The edit screen is started for a result, which the test hands back by hand after it
		// closes.
		Intent asked = shadowOf(houses).getNextStartedActivityForResult().intent;
		Activity edit = open(asked);
		View form = edit.findViewById(R.id.content);
		waitFor(() -> title.equals(((EditText) form.findViewById(R.id.heading)).getText().toString()));
		assertTrue(shows(edit.getWindow().getDecorView(), "请补充门牌号并重传图片"));
		tap(edit.findViewById(R.id.title), "查看");
		assertEquals(server.getBaseUrl() + "/mobile/house/detail?id=" + id, nextStarted().getStringExtra("url"));
		// With only the info and photos sections to redo, the customer block is hidden and the
		// deed picker is absent.
		assertEquals(View.GONE, form.findViewById(R.id.customer_view).getVisibility());
		assertEquals(null, form.findViewById(R.id.house_xieyi).findViewById(R.id.first));
		// Only empty fields are filled, so the house number becomes "12".
		typeEmpty(form, title);
		pick(edit, form.findViewById(R.id.house_img).findViewById(R.id.first), picture("new1.jpg"), picture("new2.jpg"));
		edit.findViewById(R.id.ok).performClick();
		waitFor(() -> "修改成功".equals(lastToast()) && edit.isFinishing());
		shadowOf(houses).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		runUpload();
		waitFor(() -> server.houseStatus(id) == 1);
		// After the resubmitted upload the house leaves the 退回 tab.
		waitFor(() -> !shows(tabs, title));
		Map<String, String> f = server.houseFields(id);
		assertEquals("12", f.get("HouseNo"));
		assertEquals("南北", f.get("Orientation"));
		// The new photos replace the house's files entirely.
		assertTrue(server.houseFiles(id).toString().matches("\\[ProfilePhotos:new1.jpg:\\d+, ProfilePhotos:new2.jpg:\\d+]"));
	}

	/** Factory and others open with no form; OK does nothing. */
	@Test
	public void factoryAndOthersOpenWithoutAForm() throws Exception {
		ReleaseHouseActivity_ entry = releaseEntry();
		for (int button : new int[] { R.id.factory, R.id.others }) {
			entry.findViewById(button).performClick();
			ReleaseActivityBase screen = open(nextStarted());
			screen.findViewById(R.id.ok).performClick();
			settle();
			assertTrue(shows(screen.findViewById(R.id.title), "发布") && !screen.isFinishing() && screen.getShowChild() == null);
		}
	}

	/** ReleaseFragmentBase's checks, in their order: nothing is uploaded until each passes. */
	@Test
	public void formChecksRefuseBeforeUpload() throws Exception {
		server.addCustomer(AGENT, "周建国", "13911112222", "420102198001011231", false);
		releaseEntry().findViewById(R.id.home).performClick();
		ReleaseActivityBase screen = open(nextStarted());
		View form = screen.getShowChild().getView(), ok = screen.findViewById(R.id.ok), card = form.findViewById(R.id.id_img);
		waitFor(() -> ((ViewGroup) form.findViewById(R.id.select).findViewById(R.id.lin)).getChildCount() > 0);
		// An untouched form fails the first check, the description.
		ok.performClick();
		assertEquals("房屋描述不能为空", lastToast());
		fillInfoAndOwner(screen, form, "规则");
		EditText idNo = form.findViewById(R.id.user_id_card);
		// This number fails the ID check; the next passes.
		idNo.setText("420102198001011234");
		ok.performClick();
		assertEquals("身份证无效，不是合法的身份证号码", lastToast());
		idNo.setText("420102198001011231");
		ok.performClick();
		assertEquals("请上传房屋图片", lastToast());
		pick(screen, form.findViewById(R.id.house_img).findViewById(R.id.first), picture("room1.jpg"));
		ok.performClick();
		assertEquals("请上传房屋权属证件图片", lastToast());
		pick(screen, form.findViewById(R.id.house_xieyi).findViewById(R.id.first), picture("deed.jpg"));
		ok.performClick();
		assertEquals("请上传房主身份证正面", lastToast());
		pick(screen, card.findViewById(R.id.zm), picture("head.jpg"));
		ok.performClick();
		assertEquals("请上传房主身份证反面", lastToast());
		pick(screen, card.findViewById(R.id.fm), picture("tail.jpg"));
		card.findViewById(R.id.zm).performClick();
		// Deleting the front picture in the viewer sends it back without that picture, so the
		// front-side check fails again.
		answer(screen, shown -> ((ViewGroup) shown.findViewById(R.id.layout)).getChildAt(0).performClick());
		ok.performClick();
		assertEquals("请上传房主身份证正面", lastToast());
		settle();
		assertTrue(!screen.isFinishing());
		// Drains every started service and requires none to be the release service.
		for (Intent in; (in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			assertTrue(!in.getComponent().getClassName().equals(ReleaseHouseService.class.getName()));
		}
	}

	/** The picture viewer pages through four pictures, deletes the one shown and returns the rest. */
	@Test
	public void viewerPagesAndDeletesThePictureShown() throws Exception {
		java.util.ArrayList<String> paths = new java.util.ArrayList<>();
		for (String name : new String[] { "a.jpg", "b.jpg", "c.jpg", "d.jpg" }) {
			paths.add(picture(name).getPath());
		}
		Activity viewer = open(new Intent(RuntimeEnvironment.getApplication(), ShowImgActivity_.class)
				.putExtra("title", "房屋图片").putStringArrayListExtra("bitmaps", paths));
		ViewPager pager = viewer.findViewById(R.id.view_pager);
		// Moving to 3 and then 1 exercises paging. The shown page is the child whose left edge
		// equals the pager's scroll offset.
		pager.setCurrentItem(3, false);
		settle();
		pager.setCurrentItem(1, false);
		settle();
		View shown = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				shown = pager.getChildAt(i);
			}
		}
		((ViewGroup) viewer.findViewById(R.id.layout)).getChildAt(0).performClick();
		settle();
		// The deleted page is detached from the pager.
		assertEquals(null, shown.getParent());
		viewer.findViewById(R.id.ok).performClick();
		// The result must be the original list without index 1, in the same order.
		paths.remove(1);
		assertEquals(paths, shadowOf(viewer).getResultIntent().getStringArrayListExtra("bitmaps"));
	}

	/** The request saved for the upload service comes back as the same request. */
	@Test
	public void savedRequestReplaysUnchanged() throws Exception {
		// The user name goes into the request URL and the token into its Authorization header.
		AppContext.getApp().getMyPreferrece().userName().put(AGENT);
		AppContext.getApp().getMyPreferrece().token().put("bearer abc");
		ReaderBase sent = new ReleaseHouseReader("SecondHouse", new java.util.HashMap<>());
		sent.addParams("Title", "光谷三房");
		sent.addParams("Id", "7");
		for (String f : new String[] { "ProfilePhotos", "ProfilePhotos", "IdCardHead" }) {
			// The map's current size is used as a suffix, giving 0, 1 and 2. The two ProfilePhotos
			// entries are kept separate.
			sent.addFileMap(f, "/sdcard/DCIM/" + f + sent.getFileMap().size() + ".jpg");
		}
		com.jalronor.reader.base.ReaderBase[] pair = { sent, new GetCategoryReader("地铁") };
		for (com.jalronor.reader.base.ReaderBase r : pair) {
			// A round trip through JSON text must preserve url, method, headers, params and files
			// for both reader kinds.
			com.jalronor.reader.base.ReaderBase back = ReaderBase.JSON_to(new JSONObject(r.toJSON().toString()));
			assertEquals(r.getUrl(), back.getUrl());
			assertEquals(r.getMethod(), back.getMethod());
			assertEquals(r.getHeadMap(), back.getHeadMap());
			assertEquals(r.getParams(), back.getParams());
			assertEquals(r.toJSON().get("files").toString(), back.toJSON().get("files").toString());
		}
		assertEquals(server.getBaseUrl() + "/api/PublishVersions1_1/" + AGENT + "/SecondHouse", sent.getUrl());
		assertEquals("bearer abc", sent.getHeadMap().get("Authorization"));
	}

	/** A house type picks its categories, upload approach, edit-form reader, forms and section token. */
	@Test
	public void houseTypeMapsToItsNamesAndForms() {
		// Columns: type, category name, reader name, house-info reader name, editor fragment,
		// change fragment.
		String[][] rows = { { "1", "新房房源", "NewHouse", "NewHouse", "EditorSellNewHouse", "ChangeNewHouse" },
				{ "2", "二手房房源", "SecondHouse", "SecondHouse", "EditorSellSecondHouse", "ChangeSecondHouse" },
				{ "16", "写字楼房源", "OfficeBuilding", "OfficeHouse", "EditorSellOfficeHouse", "ChangeOffice" },
				{ "512", "写字楼房源", "OfficeBuilding", "OfficeHouse", "EditorSellOfficeHouse", "ChangeOfficeWithDevelopers" },
				{ "32", "商铺房源", "BusinessHouse", "BusinessHouse", "EditorSellShopHouse", "ChangeShop" },
				{ "256", "商铺房源", "BusinessHouse", "BusinessHouse", "EditorSellShopHouse", "ChangeShopWithDevelopers" } };
		java.util.Set<Object> caches = new java.util.HashSet<>();
		for (String[] r : rows) {
			assertEquals(r[1], HouseUtil.getCategoryName(r[0]));
			assertEquals(r[2], HouseUtil.getReaderName(r[0]));
			assertEquals(r[3], HouseUtil.getHouseInfoReaderName(r[0]));
			assertEquals(r[4] + "Fragment_", HouseUtil.getEditorFragment(r[0]).getClass().getSimpleName());
			ReleaseFragmentBase change = HouseUtil.getChangeHouseInfoFragment(r[0]);
			assertEquals(r[5] + "Fragment_", change.getClass().getSimpleName());
			assertTrue(change.isChange() && r[0].equals(change.getType()));
			// Even types that share names, like 16 and 512, must have distinct cache keys, which
			// makes six in all.
			caches.add(HouseUtil.getCache(r[0]).key());
		}
		assertEquals(6, caches.size());
		// Type "4" has no change form.
		assertEquals(null, HouseUtil.getChangeHouseInfoFragment("4"));
		assertEquals("HOUSEINFOHOUSEPHOTOS", HouseUtil.getHouseToken("13"));
		assertEquals("CUSTOMERPAGERWORK", HouseUtil.getHouseToken("24"));
	}
}
