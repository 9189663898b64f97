/*
 * Robolectric tests that open screens and fragments nothing in the app starts, and drive a few of
 * them through one action each. The main test reads each table row as an intent or fragment, an
 * expected view (an Integer id, or a String some TextView must contain) and an optional
 * stub-server call suffix. check() waits until both appear, counting only calls made after the
 * screen opened. The other tests log in where needed, then open screens, click through them and
 * assert on toasts, results, adapter contents or stub-server state. They use the inherited server,
 * login, open, waitFor and lastToast.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalronor.bean.PhotosBean;
import com.ixvenor.agent.activity.*;
import com.ixvenor.agent.activity.search.*;
import com.ixvenor.agent.bean.HouseRequirement;
import com.ixvenor.agent.bean.SearchSelectItemBean;
import com.ixvenor.agent.dialog.AddDemandCustomerDialog_;
import com.ixvenor.agent.dialog.AddMoneyCustomerDialog_;
import com.ixvenor.agent.dialog.HouseResFilterDialog;
import com.ixvenor.agent.fragment.AgentAuditDetailFragment;
import com.ixvenor.agent.fragment.AgentAuditListFragment_;
import com.ixvenor.agent.fragment.AgentDetailFragment_;
import com.ixvenor.agent.fragment.HouseManagementFragment_;
import com.ixvenor.agent.fragment.release.ChangeRentalHouseFragment_;
import com.ixvenor.agent.fragment.release.ReleaseRentSecondHouseFragment_;
import com.ixvenor.agent.fragment.search.SearchNewHouseFragment_;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The screens nothing in the app starts: each opens logged in, stays open, shows
 * its layout and, where it loads data on opening, its call is answered by the stub server.
 */
public class UnroutedScreensTest extends AppTest {

	@Test
	public void unroutedScreensOpen() throws Exception {
		login("13800000001", "123456");
		// The returned message id serves as the screen's "data" extra and in the call it must
		// make, so the detail screen loads exactly this message.
		int msg = server.addMessage("13800000001", 2, "通知", "资料已审核");
		// This demand is the searchKey for both SearchResultActivity_ rows, which must each answer
		// "/Search/SecondHouse".
		HouseRequirement demand = new HouseRequirement();
		demand.searchKeys.put("Orientation", "南");
		demand.typeName = "买二手房";
		// Each row holds an intent, what must be shown, and the path suffix of a call that must be
		// answered after opening, or null when the screen loads nothing.
		Object[][] screens = {
				{ in(ChangeUserTeamsActivity_.class), R.id.shops, null },
				{ in(ConversationActivity_.class), R.id.fb_reply_list, null },
				{ in(CustomerSearchLableListActivity_.class).putExtra("customerId", "1"), R.id.list, "/Customer/1/HouseRequirements" },
				{ in(GetPictureActivity_.class), R.id.xiangce, null },
				{ in(MsgDetailActivity_.class).putExtra("data", msg), "资料已审核", "/Messages/" + msg },
				{ in(MyCustomerBorrowMoneyActivity_.class).putExtra("customerId", "1"), R.id.list, "/Customer/1/BorrowMoneys" },
				{ in(MyIntegrationActivity_.class), R.id.tv_code, "/Accounts/13800000001" },
				{ in(MyPlActivity_.class), R.id.score_pb1, null },
				{ in(RegisterActivity_.class), R.id.get_code, null },
				{ in(RegisterAgentInformationActivity_.class), R.id.mendian, "/Shop/List" },
				{ in(RegisterManagerInformationActivity_.class), R.id.bank, null },
				{ in(SelectAllImgActivity_.class), R.id.mGirdView, null },
				{ in(SearchHouseActivity_.class), R.id.search_edit, "/basic/category/地铁" },
				{ in(SearchHomeActivity_.class), R.id.search_list, null },
				{ in(SearchFactoryActivity_.class), R.id.tab, null },
				{ in(SearchShopActivity_.class), R.id.tab, null },
				{ in(SearchOfficeActivity_.class), R.id.tab, null },
				{ in(SearchOthersActivity_.class), R.id.tab, null },
				{ in(SearchResultActivity_.class).putExtra("type", "SecondHouse").putExtra("searchKey", demand), R.id.list, "/Search/SecondHouse" },
				{ ListingsTest.delivered(in(SearchResultActivity_.class).putExtra("searchKey", demand)), R.id.list, "/Search/SecondHouse" },
				{ in(EditorSearchResultActivity_.class).putExtra("searchKeyStr", "光谷"), R.id.list, "/Search/HouseCollection" },
				{ in(CustomerDemandHouseResultActivity_.class), R.id.list, null },
				{ in(AddDemandCustomerDialog_.class), R.id.lable, null },
				{ in(AddMoneyCustomerDialog_.class), R.id.type_view, null },
				{ in(CallActivity.class), "有客户正在呼叫您", null },
				{ in(AddCustomerSuccessDialog.class), R.id.tv_save, null },
				{ in(BorrowNeedDialog.class), R.id.iv_xx, null },
				{ in(RecommendSuccessDialog.class), R.id.iv_xx, null } };
		for (Object[] s : screens) {
			// Snapshot the answered-call count so a call made by an earlier screen cannot satisfy
			// this one.
			int before = server.answered().size();
			Activity a = open((Intent) s[0]);
			// The class's simple name labels the failure message, so a failing row can be told
			// apart from the others.
			check(a.getClass().getSimpleName(), a, a.getWindow().getDecorView(), s[1], (String) s[2], before);
		}

		// Fragments no screen hosts, in MyTeamsActivity_'s content frame (the team ones need that host).
		String li = String.valueOf(server.userInfo("13800000002").get("Id"));
		Object[][] fragments = {
				{ new AgentAuditListFragment_(), R.id.list, "/Team/13800000001/AuditRecord" },
				{ args(new AgentAuditDetailFragment(), "AgentAuditRecordId", "7"), R.id.btn_agree, "/Team/Detail/7" },
				{ args(new AgentDetailFragment_(), "AgentId", li), "李娜", "/Comment/AgentDetails" },
				{ new HouseManagementFragment_(), R.id.list, null },
				{ new SearchNewHouseFragment_(), R.id.search_list, null },
				{ new ReleaseRentSecondHouseFragment_(), R.id.money, "/basic/category/租房房源" },
				{ new ChangeRentalHouseFragment_(), R.id.money, "/House/RentalHouse" } };
		for (Object[] s : fragments) {
			// Each fragment gets a fresh host, so no earlier fragment or its calls linger.
			MyTeamsActivity_ host = open(in(MyTeamsActivity_.class));
			// Wait for the host's own "/ListById" call first, so the snapshot on the next line
			// excludes it.
			waitFor(() -> server.answered().stream().anyMatch(c -> c.endsWith("/ListById")));
			int before = server.answered().size();
			Fragment f = (Fragment) s[0];
			host.replace(R.id.content, f);
			// Running the transaction at once attaches the fragment, so f.getView() is non-null
			// when check() searches it.
			host.getSupportFragmentManager().executePendingTransactions();
			check(f.getClass().getSimpleName(), host, f.getView(), s[1], (String) s[2], before);
		}
	}

	/** The incoming-call screen keeps the screen on only while it is shown. */
	@Test
	public void callScreenHoldsItsWakeLockOnlyWhileShown() {
		// setup() takes the activity through create, start and resume, so it is fully shown.
		ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class).setup();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pausing must release the lock and resuming must take it again, so the lock is tied to
		// visibility, not to the activity's life.
		call.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		call.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	/** The album picker GetPictureActivity opens: no storage, then the newest picture's folder. */
	@Test
	public void albumPickerListsPicturesAndReturnsThePick() throws Exception {
		Activity picker = open(in(SelectAllImgActivity_.class));
		// External storage is not yet mounted here, so the click must only give the no-storage
		// toast.
		picker.findViewById(R.id.mBottomLy).performClick();
		assertEquals("暂无外部存储", lastToast());
		// After mounting, one MediaStore image row and its file exist, plus an .mp4 in the same
		// folder; the grid must count only the image.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "room1.jpg");
		row.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		File photo = ReleaseTest.picture("room1.jpg");
		new File(photo.getParentFile(), "clip.mp4").createNewFile();
		Activity get = open(in(GetPictureActivity_.class));
		get.findViewById(R.id.xiangce).performClick();
		// GetPictureActivity started the album for a result; opening that same intent reproduces
		// the app's launch.
		Activity album = open(shadowOf(get).getNextStartedActivityForResult().intent);
		GridView grid = album.findViewById(R.id.mGirdView);
		waitFor(() -> grid.getChildCount() > 0);
		assertEquals(1, grid.getAdapter().getCount());
		grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();
		ReleaseTest.tap(album.findViewById(R.id.title), "确定");
		assertTrue(album.isFinishing());
		// Selecting the one picture and confirming must finish the album with a PhotosBean whose
		// paths hold just that file.
		assertEquals(Arrays.asList(photo.getPath()), ((PhotosBean) shadowOf(album).getResultIntent().getSerializableExtra("PhotosBean")).paths);
	}

	/** The house management list, once its only house is deleted, shows no rows. */
	@Test
	public void deletingTheLastManagedHouseEmptiesTheList() throws Exception {
		login("13800000002", "123456");
		MyTeamsActivity_ host = open(in(MyTeamsActivity_.class));
		HouseManagementFragment_ f = new HouseManagementFragment_();
		host.replace(R.id.content, f);
		host.getSupportFragmentManager().executePendingTransactions();
		// readData() is called directly to load the list once the fragment is attached.
		f.readData();
		ListView list = f.getView().findViewById(R.id.list);
		waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.delete) != null);
		// Let pending main-looper work run for 100 ms, so the row is settled before its delete
		// button is clicked.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		int before = server.answered().size();
		list.getChildAt(0).findViewById(R.id.delete).performClick();
		// Only calls after the snapshot count, so the list's earlier loads cannot match
		// "/Resource".
		waitFor(() -> server.answered().subList(before, server.answered().size()).stream().anyMatch(c -> c.endsWith("/Resource")));
		waitFor(() -> "删除成功".equals(lastToast()));
		// The stub server must no longer hold any house for this account.
		assertTrue(server.houseIds("13800000002").isEmpty());
		// the deleted row goes once the reload after the delete comes back empty
		waitFor(() -> list.getChildCount() == 0 || list.getChildAt(0).findViewById(R.id.delete) == null);
	}

	/** The second-hand search keeps its own categories once the rental one has stored its own. */
	@Test
	public void eachHouseSearchBuildsItsOwnForm() throws Exception {
		login("13800000001", "123456");
		SearchHomeActivity_ search = open(in(SearchHomeActivity_.class));
		ViewPager tabs = search.findViewById(R.id.pager);
		// The rental tab (1) loads and stores its categories first; the second-hand tab (0) must
		// still show its own first row, "朝向", not "租赁方式".
		for (int tab : new int[] { 1, 0 }) {
			tabs.setCurrentItem(tab);
			// getShowChild() gives the fragment of the current tab, whose view holds the form
			// list.
			ListView form = search.getShowChild().getView().findViewById(R.id.search_list);
			// Adapter counts include footers, so rows have arrived only once the count exceeds the
			// footer count.
			waitFor(() -> form.getAdapter().getCount() > form.getFooterViewsCount());
			assertEquals(tab == 1 ? "租赁方式" : "朝向", ((SearchSelectItemBean) form.getAdapter().getItem(0)).title);
		}
	}

	/** The more-filters screen with rows of every kind: it scrolls, and each subway row takes its own choice. */
	@Test
	public void moreFiltersScrollAndEachSubwayRowTakesItsChoice() throws Exception {
		login("13800000001", "123456");
		open(in(SearchHouseActivity_.class));
		// The more-filters screen is opened after SearchHouseActivity_ has stored the subway
		// categories in preferences.
		waitFor(() -> !AppContext.getApp().getMyPreferrece().SubwayCategory().get().isEmpty());
		ArrayList<SearchSelectItemBean> more = new ArrayList<>();
		// Twelve rows of types 1, 0, 2 and 3; the two type "3" rows are the last and get no option
		// data.
		for (String type : new String[] { "1", "0", "0", "0", "0", "0", "0", "0", "0", "2", "3", "3" }) {
			SearchSelectItemBean row = new SearchSelectItemBean("条件" + more.size());
			row.type = type;
			if (!"3".equals(type))
				row.addData("不限", "东", "南", "西", "北", "南北");
			more.add(row);
		}
		Activity screen = open(ListingsTest.delivered(in(SearchSelectMoreActvity_.class).putParcelableArrayListExtra("more", more)));
		ListView list = screen.findViewById(R.id.search_list);
		waitFor(() -> list.getChildCount() > 0);
		// ListView only creates children for visible rows, so scroll a third of a screen at a
		// time, idling after each step, until the last item is laid out.
		while (list.getLastVisiblePosition() < list.getCount() - 1) {
			list.scrollListBy(list.getHeight() / 3);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// With twelve rows, count minus footers is 12, so first is 10: rows 10 and 11 are the type
		// "3" ones and row 9 is type "2".
		int first = list.getCount() - list.getFooterViewsCount() - 2;
		// A child index is the adapter position minus the first visible position, since only
		// visible rows are children.
		assertFalse("the type 2 row shows nothing", shows(list.getChildAt(first - 1 - list.getFirstVisiblePosition()), "条件"));
		for (int i = 0; i < 2; i++) {
			list.getChildAt(first + i - list.getFirstVisiblePosition()).findViewById(R.id.value).performClick();
			// The first row's dialog is cancelled and the second's confirmed, so each row must
			// keep only its own outcome.
			ShadowDialog.getLatestDialog().findViewById(i == 0 ? R.id.cancel : R.id.ok).performClick();
		}
		// Cancelling leaves row 10 with no values, while the confirmed row 11 must hold two.
		assertEquals(0, ((SearchSelectItemBean) list.getAdapter().getItem(first)).values.size());
		assertEquals(2, ((SearchSelectItemBean) list.getAdapter().getItem(first + 1)).values.size());
	}

	/** The house filter popup nothing shows: its prices and reset. */
	@Test
	public void houseFilterGivesTheTypedPrices() {
		HouseResFilterDialog filter = new HouseResFilterDialog(RuntimeEnvironment.getApplication(), 600, 900);
		View v = filter.getContentView();
		((TextView) v.findViewById(R.id.txtPriceBegin)).setText("80");
		((TextView) v.findViewById(R.id.txtPriceEnd)).setText("120");
		// A TreeMap sorts the keys, so the string compared does not depend on the map's order.
		assertEquals("{BeginPrice=80, EndPrice=120}", new TreeMap<>(filter.getCondition()).toString());
		v.findViewById(R.id.btnReset).performClick();
		// Reset must clear both typed prices, leaving no condition.
		assertTrue(filter.getCondition().isEmpty());
	}

	/**
	 * Waits until the expected call, counted from before, is answered and the expected view or
	 * text is present, then requires the screen to still be open.
	 */
	private void check(String name, Activity a, View root, Object shown, String call, int before) throws Exception {
		try {
			waitFor(() -> {
				List<String> answered = server.answered();
				return (call == null || answered.subList(before, answered.size()).stream().anyMatch(c -> c.endsWith(call)))
						&& (shown instanceof Integer ? root.findViewById((Integer) shown) != null : shows(root, (String) shown));
			});
		} catch (AssertionError e) {
			// Replaces waitFor's failure with one naming the screen and the call it waited for.
			throw new AssertionError(name + ": no answer to " + call + " or its layout not shown");
		}
		assertFalse(name + " closed", a.isFinishing());
	}

	/**
	 * Depth-first search for a TextView whose text contains the given text; a null view matches
	 * nothing.
	 */
	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (shows(((ViewGroup) v).getChildAt(i), text))
				return true;
		return false;
	}

	private static Intent in(Class<?> screen) {
		// An explicit intent built on the application context, for screens opened through open().
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	/**
	 * Sets a single string argument before the fragment is attached and returns the same fragment,
	 * so it can sit inline in a table row.
	 */
	private static Fragment args(Fragment f, String key, String value) {
		Bundle b = new Bundle();
		b.putString(key, value);
		f.setArguments(b);
		return f;
	}
}
