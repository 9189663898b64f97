/*
 * Robolectric tests of the customer list, pushed orders, the borrow form and bank-card binding,
 * run against AppTest's backend. Tests seed the server with push calls, developers, houses and
 * accounts, then log in and click through to the screen under test. They check both what the lists
 * and toasts show and what the server recorded. Pushed orders enter through the push receiver
 * carrying the server's message, and ShowOrdersDialog_ counts down each order. The helpers at the
 * end read rows straight from list adapters, so rows need not be laid out or visible.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixvenor.agent.activity.BindBankActivity_;
import com.ixvenor.agent.activity.BorrowMoneyActivity_;
import com.ixvenor.agent.activity.CustomerInfoActivity_;
import com.ixvenor.agent.activity.CustomerIntentHouseActivity_;
import com.ixvenor.agent.activity.DevelopersDetailActivity_;
import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.activity.MainActivity_;
import com.ixvenor.agent.activity.MyCustomerActivity_;
import com.ixvenor.agent.activity.StartActivity_;
import com.ixvenor.agent.activity.search.CustomerHouseListActivity_;
import com.ixvenor.agent.bean.PushCustomer;
import com.ixvenor.agent.dialog.ShowOrdersDialog_;
import com.ixvenor.agent.dialog.SimpleImageDialog;
import com.ixvenor.agent.reader.ClientInfo;
import com.baidu.android.pushservice.PushMessageReceiver;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customers and pushed orders, borrow money, bank card. */
public class CustomerOrderBorrowTest extends AppTest {

	/**
	 * Three accounts sharing one password. LI already has a seller customer on the server, and
	 * ZHANG starts with none.
	 */
	static final String ZHANG = "13800000001", LI = "13800000002", WANG = "13800000003", PWD = "123456";

	@Test
	public void myCustomersFilteredAndPaged() throws Exception {
		// Sixteen missed calls plus LI's existing seller make 17 customers.
		for (int i = 0; i < 16; i++) {
			server.missPushCall(server.addPushCall(LI, "来电" + i, "139000000" + (10 + i), 1));
		}
		MyCustomerActivity_ screen = customers(login(LI, PWD));
		ListView lv = screen.findViewById(R.id.lv);
		// The first page holds 15 rows.
		waitFor(() -> rows(lv) == 15);
		// Selecting the last loaded row makes the list fetch the next page, bringing it to 17.
		lv.setSelection(14);
		waitFor(() -> rows(lv) == 17);
		assertEquals(17, server.customers(LI).size());
		pickGroup(screen, "卖房客户");
		waitFor(() -> rows(lv) == 1);
		assertEquals("卖房客户", text(screen, R.id.titleText));
		assertEquals("业主", text(row(lv, 0), R.id.textView1));
		// The 17th customer on the server is the seller that the filter leaves as the only row.
		assertEquals("卖房", server.customers(LI).get(16).get("GroupName"));
	}

	@Test
	public void addCustomer() throws Exception {
		MyCustomerActivity_ screen = customers(login(ZHANG, PWD));
		// ZHANG has no customers yet, so the empty view shows.
		waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		// The add button is found by its text anywhere under the title bar.
		View button = withText(screen.findViewById(R.id.title), "添加客户");
		assertTrue(button.isShown());
		button.performClick();
		Activity add = open(nextStarted());
		type(add, R.id.phone, "13912345678");
		add.findViewById(R.id.tv_save).performClick();
		assertEquals("姓名不能为空", lastToast());
		type(add, R.id.et_name, "陈先生");
		// A 10-digit id is refused, because only 15 or 18 digits are accepted.
		type(add, R.id.et_id, "4201061990");
		add.findViewById(R.id.tv_save).performClick();
		assertEquals("身份证号码长度应该为15位或18位", lastToast());
		// An empty id is accepted. The sell choice puts the customer in group 卖房.
		type(add, R.id.et_id, "");
		add.findViewById(R.id.sell).performClick();
		add.findViewById(R.id.tv_save).performClick();
		waitFor(add::isFinishing);
		ListView lv = screen.findViewById(R.id.lv);
		waitFor(() -> rows(lv) == 1);
		assertEquals("陈先生", text(row(lv, 0), R.id.textView1));
		Map<String, Object> c = server.customers(ZHANG).get(0);
		assertEquals("13912345678", c.get("Mobile"));
		assertEquals("卖房", c.get("GroupName"));
	}

	@Test
	public void customerDetailDialsAndListsHouses() throws Exception {
		// addSaleHouse returns the house id that the POST below links to the customer.
		int wanted = server.addSaleHouse("2", 3600, 1.5f, "成交佣金1.5%", Map.of("Title", "汉街两房", "SuggestPrice", "90"));
		MyCustomerActivity_ screen = customers(login(LI, PWD));
		String mobile = (String) server.customers(LI).get(0).get("Mobile");
		// The intent house is linked through the API, the same way the app would link it.
		post("Customer/" + LI + "/AddIntentHouseResource", "IntentHouseType=2&HouseResourceId=" + wanted + "&Mobile=" + mobile);
		ListView lv = screen.findViewById(R.id.lv);
		waitFor(() -> rows(lv) == 1);
		row(lv, 0).performClick();
		CustomerInfoActivity_ info = open(nextStarted());
		assertEquals("业主", text(info, R.id.tv_name));
		info.findViewById(R.id.tv_dial).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + mobile, dial.getDataString());
		info.findViewById(R.id.tv_yxfy).performClick();
		// The intent-house screen lists the linked house. The matching-house list shows a house
		// the server already had.
		assertTrue(houseTitle(open(nextStarted()), CustomerIntentHouseActivity_.class).contains("汉街两房"));
		info.findViewById(R.id.tv_mdf).performClick();
		assertTrue(houseTitle(open(nextStarted()), CustomerHouseListActivity_.class).contains("光谷青年城"));
	}

	@Test
	public void developerDetailShowsLicenceAndHouses() throws Exception {
		// The developer becomes ZHANG's only customer row.
		server.addDeveloper(ZHANG, "江城置业", "02788886666", "鄂房预售2024001");
		MyCustomerActivity_ screen = customers(login(ZHANG, PWD));
		ListView lv = screen.findViewById(R.id.lv);
		waitFor(() -> rows(lv) == 1);
		row(lv, 0).performClick();
		DevelopersDetailActivity_ detail = open(nextStarted());
		assertTrue(text(detail, R.id.name).contains("江城置业"));
		assertTrue(text(detail, R.id.num).contains("鄂房预售2024001"));
		assertTrue(houseTitle(detail, DevelopersDetailActivity_.class).contains("江城置业新盘"));
		detail.findViewById(R.id.img).performClick();
		// Clicking the licence image opens a SimpleImageDialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleImageDialog);
		detail.findViewById(R.id.call).performClick();
		assertEquals("tel:02788886666", nextStarted().getDataString());
	}

	@Test
	public void pushedOrderOpensTheAppAndIsAccepted() throws Exception {
		String key = server.addPushCall(ZHANG, "孙女士", "13911112222", 2.5);
		// Binding first gives the app a channel id, which later turns up in its request headers.
		PushMessageReceiver.bind(RuntimeEnvironment.getApplication(), "app1", "user1", "channel1");
		// A push while the app is not open starts the start screen.
		push(key);
		Intent start = nextStarted();
		assertEquals(StartActivity_.class.getName(), start.getComponent().getClassName());
		open(start);
		// nextOf skips any screens started in between, the guide or a delayed jump included.
		Activity login = open(nextOf(LoginActivity_.class));
		type(login, R.id.phone, ZHANG);
		type(login, R.id.mima, PWD);
		login.findViewById(R.id.login).performClick();
		open(nextOf(MainActivity_.class));
		assertEquals("channel1", ClientInfo.getHeadMap().get("baiduChannelId"));
		// After login, the pending order is shown in the orders dialog.
		ShowOrdersDialog_ dialog = open(nextOf(ShowOrdersDialog_.class));
		ListView list = dialog.findViewById(R.id.list);
		// Waits until the countdown reads 00:5x, that is between 50 and 59 seconds left.
		waitFor(() -> text(row(list, 0), R.id.time).startsWith("剩余时间:00:5"));
		assertEquals("孙女士委托您做经纪人", text(row(list, 0), R.id.name));
		// Accepting opens the seller list, shows the success toast and closes the dialog.
		row(list, 0).findViewById(R.id.ok).performClick();
		MyCustomerActivity_ sellers = open(nextOf(MyCustomerActivity_.class));
		assertEquals("接单成功", lastToast());
		assertTrue(dialog.isFinishing());
		ListView lv = sellers.findViewById(R.id.lv);
		waitFor(() -> rows(lv) == 1);
		assertEquals("卖房客户", text(sellers, R.id.titleText));
		assertEquals("孙女士", text(row(lv, 0), R.id.textView1));
		assertEquals("卖房", server.customers(ZHANG).get(0).get("GroupName"));
	}

	@Test
	public void borrowMoneyForAChosenCustomer() throws Exception {
		login(LI, PWD).findViewById(R.id.borrow).performClick();
		BorrowMoneyActivity_ form = open(nextStarted());
		form.findViewById(R.id.choose_from_my).performClick();
		Intent pick = nextStarted();
		MyCustomerActivity_ chooser = open(pick);
		ListView lv = chooser.findViewById(R.id.lv);
		waitFor(() -> rows(lv) == 1);
		row(lv, 0).performClick();
		ShadowActivity chosen = shadowOf(chooser);
		// The chooser's result is handed back by hand, and the form then shows the chosen
		// customer.
		shadowOf(form).receiveResult(pick, chosen.getResultCode(), chosen.getResultIntent());
		assertEquals("业主", text(form, R.id.user_name));
		// content1 takes two pictures, which become HousePhotos, and content4 takes one, which
		// becomes IdCardHead. IdCardTail stays empty.
		ReleaseTest.pick(form, form.findViewById(R.id.content1).findViewById(R.id.first), ReleaseTest.picture("a.jpg"), ReleaseTest.picture("b.jpg"));
		ReleaseTest.pick(form, form.findViewById(R.id.content4).findViewById(R.id.first), ReleaseTest.picture("c.jpg"));
		fill(form, R.id.user_id_card, "420106199002023456", R.id.money, "50", R.id.time, "12", R.id.name, "光谷青年城",
				R.id.shi, "3", R.id.ting, "2", R.id.wei, "1", R.id.room_num, "12", R.id.ceng_ting, "30", R.id.area, "89");
		form.findViewById(R.id.location).performClick();
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		// Item 6 of the district list is the district checked next.
		choices.performItemClick(null, 6, 6);
		assertEquals("洪山区", text(form, R.id.location));
		form.findViewById(R.id.ok).performClick();
		waitFor(form::isFinishing);
		assertEquals("发布成功，请等待审核", lastToast());
		Map<String, Object> b = server.borrows(LI).get(0);
		assertEquals(50, b.get("BorrowAmount"));
		assertEquals("洪山区", b.get("Location"));
		// The server stores the layout joined from the shi, ting and wei fields: 3, 2, 1 becomes
		// 3室2厅1卫.
		assertEquals("3室2厅1卫", b.get("Layout"));
		assertEquals(2, ((List<?>) b.get("HousePhotos")).size());
		assertFalse(((String) b.get("IdCardHead")).isEmpty());
		assertEquals("", b.get("IdCardTail"));
	}

	@Test
	public void bindBankCardFromTheBorrowForm() throws Exception {
		// A new account with no bank card, so submitting is refused until one is bound.
		server.addAccount("13800000009", PWD, "钱七");
		login("13800000009", PWD).findViewById(R.id.borrow).performClick();
		BorrowMoneyActivity_ form = open(nextStarted());
		fill(form, R.id.user_name, "业主", R.id.contact, "13955550000", R.id.user_id_card, "420106199002023456");
		form.findViewById(R.id.ok).performClick();
		assertEquals("请先绑定银行卡", lastToast());
		form.findViewById(R.id.bangding).performClick();
		Intent bind = nextStarted();
		BindBankActivity_ bank = open(bind);
		fill(bank, R.id.et_realName, "钱七", R.id.et_sfz, "420106199002023456", R.id.et_area, "武汉", R.id.et_allName,
				"中国银行武汉光谷支行", R.id.et_bank_number, "6217000012345678", R.id.et_confirm_bank_number, "6217000012345679");
		bank.findViewById(R.id.btn_save).performClick();
		assertEquals("两次输入的银行卡号码不一致", lastToast());
		type(bank, R.id.et_confirm_bank_number, "6217000012345678");
		bank.findViewById(R.id.tv_bank).performClick();
		ListView banks = (ListView) latestPopup().getContentView();
		// Picks the first bank in the popup.
		banks.performItemClick(null, 0, 0);
		bank.findViewById(R.id.btn_save).performClick();
		waitFor(bank::isFinishing);
		assertEquals("绑定成功！", lastToast());
		Map<String, Object> user = server.userInfo("13800000009");
		assertEquals("6217000012345678", user.get("RewardAccount"));
		assertEquals("中国银行", user.get("RewardAccountName"));
		// The bank screen's result code, with no intent, makes the form show the bound account.
		shadowOf(form).receiveResult(bind, shadowOf(bank).getResultCode(), null);
		assertEquals(View.VISIBLE, form.findViewById(R.id.zhanghao).getVisibility());
		assertEquals("6217000012345678", text(form, R.id.zhanghao));
	}

	/** 未接 rows show distance and call count and open nothing; 开发商 and other rows open their detail. */
	@Test
	public void customerRowsByGroup() throws Exception {
		// Two calls from the same number merge into one row with count 2. 12.3456789 shows as
		// 12.345, cut rather than rounded. 12 shows as 12 and 3.5 as 3.5.
		server.missPushCall(server.addPushCall(LI, "周先生", "13955556666", 12.3456789));
		server.missPushCall(server.addPushCall(LI, "周先生", "13955556666", 12.3456789));
		server.missPushCall(server.addPushCall(LI, "吴先生", "13955557777", 12));
		server.missPushCall(server.addPushCall(LI, "郑先生", "13955558888", 3.5));
		server.addDeveloper(LI, "江城置业", "02788886666", "鄂房预售2024001");
		MyCustomerActivity_ screen = customers(login(LI, PWD));
		ListView lv = screen.findViewById(R.id.lv);
		// Five rows: three missed callers (the two calls from one number merged), the developer
		// and the existing seller.
		waitFor(() -> rows(lv) == 5);
		View missed = rowNamed(lv, "周先生");
		assertEquals(View.VISIBLE, missed.findViewById(R.id.rl).getVisibility());
		assertEquals("2", text(missed, R.id.count));
		assertEquals("12.345公里", text(missed, R.id.textView2));
		assertEquals("12公里", text(rowNamed(lv, "吴先生"), R.id.textView2));
		assertEquals("3.5公里", text(rowNamed(lv, "郑先生"), R.id.textView2));
		missed.performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		View seller = rowNamed(lv, "业主");
		assertEquals(View.GONE, seller.findViewById(R.id.rl).getVisibility());
		assertEquals(View.GONE, seller.findViewById(R.id.textView2).getVisibility());
		// A date, two spaces, then a time. The same text goes to the detail screen as the "data"
		// extra.
		assertTrue(text(seller, R.id.textView3).matches("\\d{4}-\\d\\d-\\d\\d  \\d\\d:\\d\\d"));
		seller.performClick();
		Intent info = nextStarted();
		assertEquals(CustomerInfoActivity_.class.getName(), info.getComponent().getClassName());
		assertEquals(text(seller, R.id.textView3), info.getStringExtra("data"));
		rowNamed(lv, "江城置业").performClick();
		assertEquals(DevelopersDetailActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	/**
	 * An order the server refuses stays open and the dialog cannot close while one is calling;
	 * later pushes join it; at 0 an order shows 未接, and a call that stopped ringing 取消呼叫.
	 */
	@Test
	public void orderRefusalExpiryAndCancel() throws Exception {
		// callSeconds sets the length of each order's countdown. 300 gives five minutes, hence
		// 04:5x.
		server.callSeconds = 300;
		// The call belongs to LI, but its message is shown to ZHANG, so the server refuses ZHANG's
		// acceptance.
		String othersCall = server.addPushCall(LI, "吴先生", "13977778888", 1.0);
		login(ZHANG, PWD);
		PushCustomer c = new Gson().fromJson(server.pushMessage(othersCall), PushCustomer.class);
		ShowOrdersDialog_ dialog = Robolectric.buildActivity(ShowOrdersDialog_.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowOrdersDialog_.class).putExtra("customer", c)).setup().get();
		ListView list = dialog.findViewById(R.id.list);
		waitFor(() -> text(row(list, 0), R.id.time).startsWith("剩余时间:04:5"));
		row(list, 0).findViewById(R.id.ok).performClick();
		waitFor(() -> "该订单已失效".equals(lastToast()));
		// Back is refused while any order is still counting down.
		dialog.onBackPressed();
		assertEquals("您还有未接订单！", lastToast());
		assertFalse(dialog.isFinishing());
		// A 1-second call expires almost at once. It shows 未接 and its ok is disabled.
		server.callSeconds = 1;
		push(server.addPushCall(ZHANG, "郑先生", "13966667777", 3.0));
		waitFor(() -> rows(list) == 2 && "未接".equals(text(row(list, 1), R.id.value)));
		assertFalse(row(list, 1).findViewById(R.id.ok).isEnabled());
		// Missing the other call on the server and pushing it again updates its row to 取消呼叫.
		server.missPushCall(othersCall);
		push(othersCall);
		waitFor(() -> "取消呼叫".equals(text(row(list, 0), R.id.value)));
		// With no order counting any longer, back closes the dialog, and nothing was accepted.
		dialog.onBackPressed();
		assertTrue(dialog.isFinishing());
		assertTrue(server.customers(ZHANG).isEmpty());
	}

	/**
	 * An order taken while another still calls shows taken at once; a dialog destroyed without
	 * finish() (a configuration change) stops counting down.
	 */
	@Test
	public void orderTakenWhileAnotherCallsThenDialogDestroyed() throws Exception {
		login(ZHANG, PWD);
		PushCustomer c = new Gson().fromJson(server.pushMessage(server.addPushCall(ZHANG, "孙女士", "13911112222", 2.5)), PushCustomer.class);
		ActivityController<ShowOrdersDialog_> shown = Robolectric.buildActivity(ShowOrdersDialog_.class,
				new Intent(RuntimeEnvironment.getApplication(), ShowOrdersDialog_.class).putExtra("customer", c)).setup();
		push(server.addPushCall(ZHANG, "郑先生", "13966667777", 3.0));
		ListView list = shown.get().findViewById(R.id.list);
		// Counts laid-out children because the test then clicks real child views.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.ok).performClick();
		waitFor(() -> "接单成功".equals(lastToast()));
		// A further idle lets the list redraw with the accepted state.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(list.getChildAt(0).findViewById(R.id.ok).isEnabled());
		assertEquals("已接单", text(list.getChildAt(0), R.id.value));
		PushCustomer calling = (PushCustomer) list.getAdapter().getItem(1);
		// Destroyed without finish(), as in a configuration change.
		shown.pause().stop().destroy();
		// The short sleep lets any tick already under way land. Then 1.5 s must pass with no
		// change, whereas a running countdown would drop at least once.
		Thread.sleep(100);
		int left = calling.time;
		Thread.sleep(1500);
		assertEquals(left, calling.time);
	}

	/** Fields are checked in order and each refusal sends nothing. */
	@Test
	public void borrowFormChecks() throws Exception {
		login(WANG, PWD).findViewById(R.id.borrow).performClick();
		BorrowMoneyActivity_ form = open(nextStarted());
		Object[][] steps = { { "用户姓名不能为空", R.id.user_name, "业主" }, { "联系方式不能为空", R.id.contact, "13955550000" },
				{ "身份证号不能为空", R.id.user_id_card, "420106199002023456" }, { "借款金额不能为空", R.id.money, "50" },
				{ "借款期限不能为空", R.id.time, "12" }, { "小区名称不能为空", R.id.name, "水果湖小区" },
				{ "请填写户型", R.id.shi, "3" }, { "请填写户型", R.id.ting, "1" }, { "请填写户型", R.id.wei, "1" },
				{ "请填写户型", R.id.room_num, "8" }, { "请填写户型", R.id.ceng_ting, "18" }, { "房屋面积不能为空", R.id.area, "95" } };
		for (Object[] s : steps) {
			// Reset so each check reads this click's toast. 请填写户型 repeats for several fields, so a
			// leftover toast would also pass.
			ShadowToast.reset();
			form.findViewById(R.id.ok).performClick();
			assertEquals(s[0], lastToast());
			type(form, (Integer) s[1], (String) s[2]);
		}
		// None of the refused clicks reached the server. Only the final, complete submission does.
		assertTrue(server.borrows(WANG).isEmpty());
		form.findViewById(R.id.ok).performClick();
		waitFor(() -> server.borrows(WANG).size() == 1);
	}

	// ------------------------------------------------------------ helpers

	/** Home → personal centre → 我的客户. */
	private static MyCustomerActivity_ customers(MainActivity_ main) throws Exception {
		main.findViewById(R.id.user).performClick();
		Activity me = open(nextStarted());
		ListView items = me.findViewById(R.id.list);
		// The personal centre lists five entries, and the fifth is my customers.
		waitFor(() -> rows(items) == 5);
		assertEquals("我的客户", text(row(items, 4), R.id.name));
		row(items, 4).performClick();
		return open(nextStarted());
	}

	private static void pickGroup(Activity screen, String group) {
		screen.findViewById(R.id.ll_all).performClick();
		ListView l = (ListView) latestPopup().getContentView();
		for (int i = 0; i < l.getCount(); i++) {
			// Clicks every item whose text equals the group name.
			if (group.equals(l.getItemAtPosition(i))) {
				l.performItemClick(null, i, i);
			}
		}
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The title of the first house in the list the screen shows, once loaded. */
	private static String houseTitle(Activity screen, Class<?> expected) throws Exception {
		assertEquals(expected, screen.getClass());
		ListView l = screen.findViewById(R.id.list);
		waitFor(() -> rows(l) > 0);
		return text(row(l, 0), R.id.tv0);
	}

	/** Skips started activities until one of the class (the jump after a delay included). */
	private static Intent nextOf(Class<?> c) throws Exception {
		Intent in;
		// Each nextStarted call removes one intent. If the class never starts, waitFor times out.
		do {
			in = nextStarted();
		} while (!in.getComponent().getClassName().equals(c.getName()));
		return in;
	}

	/** The push service delivers the server's message for a call. */
	private void push(String call) {
		PushMessageReceiver.message(RuntimeEnvironment.getApplication(), server.pushMessage(call));
	}

	/** POSTs a form to the backend as the logged-in app would. */
	private void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/api/" + path).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		// Sends the stored token just as the app's own requests do.
		c.setRequestProperty("Authorization", AppContext.getApp().getMyPreferrece().token().get());
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Any status other than 200 fails the test.
		assertEquals(200, c.getResponseCode());
	}

	private static int rows(ListView l) {
		// Subtracts header and footer views from the adapter's count. A list with no adapter yet
		// counts as 0.
		return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getFooterViewsCount() - l.getHeaderViewsCount();
	}

	private static View row(ListView l, int i) {
		// getView with no recycled view builds a fresh row, so off-screen rows can be read.
		return l.getAdapter().getView(i, null, l);
	}

	private static View rowNamed(ListView l, String name) {
		for (int i = 0; i < rows(l); i++) {
			// Returns a fresh copy of the first row whose textView1 matches.
			if (name.equals(text(row(l, i), R.id.textView1))) {
				return row(l, i);
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String text(Object in, int id) {
		// Accepts either an activity or a view as the root of the search.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void fill(Activity a, Object... idsAndTexts) {
		// Arguments alternate between a view id and its text.
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
	}

	private static View withText(View root, String s) {
		// Searches depth-first and returns the first TextView whose text matches, or null.
		if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = withText(((ViewGroup) root).getChildAt(i), s);
			if (v != null) {
				return v;
			}
		}
		return null;
	}
}
