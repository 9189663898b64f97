/*
 * Tests the sellable-listings list, the house detail page and its share dialog against the local
 * server. Helpers log in, open screens from the intents that were started, and read rows the way
 * the list's adapter draws them. Filters, countdowns and reloads finish after the click that
 * starts them, so the checks poll with waitFor or await. openSell pauses and stops the home screen
 * once it has taken the list intent. Detail intents are passed through a parcel before they are
 * opened, so their extras arrive as the system would deliver them.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.agent.activity.HouseManagementActivity_;
import com.ixvenor.agent.activity.InviteFriendDialog;
import com.ixvenor.agent.activity.ServicePhoneDialog;
import com.ixvenor.agent.activity.web.HouseInfoWebActivity_;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.bean.MyCustomerBean;
import com.ixvenor.agent.dialog.AddIntentHouseCustomerDialog_;
import com.ixvenor.agent.view.ScrollerNumberPicker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import android.app.Instrumentation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My sellable listings, house detail, share; the list filter and countdown rules. */
public class ListingsTest extends AppTest {

	/**
	 * Matches days, then two-digit hours, minutes and seconds, for example 3天04时05分06秒.
	 */
	private static final String COUNTDOWN = "\\d+天\\d\\d时\\d\\d分\\d\\d秒";

	/** Logs in and opens 我的可售房源 from the home screen's sell button; waits for the first page. */
	private ListView openSell(String phone) throws Exception {
		return openSell(login(phone, "123456"));
	}

	private ListView openSell(Activity main) throws Exception {
		main.findViewById(R.id.sell).performClick();
		Intent in = nextStarted();
		// The home screen is covered only after its intent has been read, which is when the system
		// would pause it.
		cover(main);
		assertEquals(HouseManagementActivity_.class.getName(), in.getComponent().getClassName());
		Activity screen = open(in);
		ListView list = screen.findViewById(R.id.list);
		// The first page loads asynchronously, and a non-empty title list means the adapter holds
		// at least one listing.
		waitFor(() -> !titles(list).isEmpty());
		return list;
	}

	/**
	 * The home screen is paused and stopped once a screen covers it, as the system does; this stops
	 * its ad carousel timer.
	 */
	static void cover(Activity main) {
		// Pause is called before stop, following the activity lifecycle order.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnStop(main);
	}

	/** waitFor with a longer time limit, in steps of waitFor's own. */
	static void await(Callable<Boolean> condition, int steps) throws Exception {
		// Each pass is a full waitFor. An AssertionError is swallowed on every pass but the last,
		// so steps = 4 allows four times waitFor's limit. Any other exception passes through at
		// once.
		for (int i = 1;; i++) {
			try {
				waitFor(condition);
				return;
			} catch (AssertionError e) {
				if (i >= steps)
					throw e;
			}
		}
	}

	/** The first row on screen. */
	private static View firstRow(ListView list) {
		// Header views take the first child slots, so the first listing row comes after them.
		// Because this counts children on screen, it assumes the list has not been scrolled.
		return list.getChildAt(list.getHeaderViewsCount());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The titles of all rows as the list's adapter draws them, without the "[type]" prefix. */
	private static List<String> titles(ListView list) {
		List<String> l = new ArrayList<>();
		View row = null;
		// The adapter is checked on every pass because it is null before the first load, and in
		// that case the result is empty.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Only HouseInfo items are counted, so any other kind of row the adapter holds is
			// skipped.
			if (list.getAdapter().getItem(i) instanceof HouseInfo) {
				// The previous row is handed back as the recycled view, as ListView itself would
				// do.
				row = list.getAdapter().getView(i, row, list);
				// Removes one leading bracketed tag, so [二手房]水果湖三房 becomes 水果湖三房.
				l.add(text(row, R.id.tv0).replaceFirst("^\\[[^]]*]", ""));
			}
		}
		return l;
	}

	/** Picks an option by its text in the SelectSearchTypeDialog that is showing. */
	private static void choose(String option) {
		// Reads the latest dialog, so the picker must have been opened just before this call.
		ListView l = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (option.equals(text(v, R.id.text))) {
				// performItemClick fires the list's item listener as a tap would.
				l.performItemClick(v, i, i);
				return;
			}
		}
		throw new AssertionError("no option " + option);
	}

	/** Drags a wheel of the area picker one row at a time until it shows the text. */
	static void wheel(Dialog d, int id, String text) throws Exception {
		ScrollerNumberPicker p = d.findViewById(id);
		// Waits until the wheel shows a selection before dragging it.
		waitFor(() -> !p.getSelectedText().isEmpty());
		// Each drag is 0.6 × 40 × density pixels: 24 px at density 1 and 48 px at density 2.
		float step = 0.6f * 40 * p.getResources().getDisplayMetrics().density;
		// There are at most 60 drags. If the text still isn't shown, the assert below fails
		// instead of looping forever.
		for (int i = 0; i < 60 && !text.equals(p.getSelectedText()); i++) {
			long t = SystemClock.uptimeMillis();
			// The three events share one timestamp and form one short upward drag from y = 200.
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - step, 0));
			p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - step, 0));
		}
		assertEquals(text, p.getSelectedText());
	}

	/** Presses and holds a view as a finger would, then lifts it. */
	private static void hold(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// Idling the main looper for one second while the finger is down lets the long-press
		// timeout fire before the up event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SafeVarargs
	private static <T> List<T> list(T... s) {
		// Arrays.asList equals any list with the same elements in the same order, so it can be
		// compared with the ArrayList that titles returns.
		return java.util.Arrays.asList(s);
	}

	@Test
	public void sellableListingsFilteredByTypePriceAndArea() throws Exception {
		ListView list = openSell("13800000002");
		Activity screen = (Activity) list.getContext();
		assertEquals(9, titles(list).size());
		// The countdown text fills in after the row is drawn, so the test waits for it.
		waitFor(() -> text(firstRow(list), R.id.time).matches(COUNTDOWN));
		assertEquals("前卖出可获得1.6%佣金", text(firstRow(list), R.id.yongjin));

		screen.findViewById(R.id.type).performClick();
		choose("二手房");
		waitFor(() -> titles(list).size() == 3);
		assertEquals(list("水果湖三房 急售", "常青花园两房 学区房", "光谷青年城精装三房 满五唯一"), titles(list));
		assertEquals("二手房", text(screen.getWindow().getDecorView(), R.id.type));

		screen.findViewById(R.id.price).performClick();
		choose("80~120万");
		// Of the three second-hand listings, only one is priced from 80 to 120万, and its price
		// column reads 86万.
		waitFor(() -> titles(list).equals(list("常青花园两房 学区房")));
		waitFor(() -> "86万".equals(text(firstRow(list), R.id.tv2)));

		screen.findViewById(R.id.location).performClick();
		Dialog area = ShadowDialog.getLatestDialog();
		wheel(area, R.id.province, "武汉市");
		wheel(area, R.id.city, "洪山区");
		area.findViewById(R.id.confirm).performClick();
		assertEquals("洪山区", text(screen.getWindow().getDecorView(), R.id.location));
		// With type, price and area combined, no listing remains.
		waitFor(() -> titles(list).isEmpty());

		screen.findViewById(R.id.price).performClick();
		// Only the price filter is cleared, so the one second-hand listing in 洪山区 shows that the
		// type and area filters still apply.
		choose("不限");
		waitFor(() -> titles(list).equals(list("光谷青年城精装三房 满五唯一")));
	}

	@Test
	public void countdownTicksAndAnEndedListingLeavesTheList() throws Exception {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("Title", "即将截止的房源");
		f.put("SuggestPrice", "95");
		Activity main = login("13800000003", "123456");
		// The 2f argument shows up as 2.0% in the row, and the text after the comma becomes the
		// row's viewing reward.
		int id = server.addSaleHouse("2", 15, 2f, "成交佣金2%,带看奖励300元", f);
		ListView list = openSell(main);
		assertEquals("即将截止的房源", titles(list).get(0));
		View row = firstRow(list);
		assertEquals("前卖出可获得2.0%佣金", text(row, R.id.yongjin));
		assertEquals("带看奖励300元", text(row, R.id.value2));
		List<String> seen = new ArrayList<>();
		// Collects distinct readings from the last minute. Two different readings show the
		// countdown ticks rather than being drawn once.
		waitFor(() -> {
			String t = text(firstRow(list), R.id.time);
			if (!seen.contains(t) && t.matches("0天00时00分\\d\\d秒"))
				seen.add(t);
			return seen.size() >= 2;
		});
		// the list reloads without it: the nine other listings remain
		await(() -> !titles(list).contains("即将截止的房源") && titles(list).size() == 9, 4);
		// The server has recorded status 2 for the listing once its time has run out.
		assertEquals(2, server.houseStatus(id));
	}

	/** The intent as the system hands it to the screen it starts: through a parcel. */
	static Intent delivered(Intent in) {
		Parcel p = Parcel.obtain();
		// Writing and reading back through a parcel rebuilds the Parcelable extras, so the screen
		// gets them as it would on a device.
		in.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent out = Intent.CREATOR.createFromParcel(p);
		p.recycle();
		// The app's class loader is needed so that HouseInfo can be unparcelled when the extra is
		// read.
		out.setExtrasClassLoader(HouseInfo.class.getClassLoader());
		return out;
	}

	/** Opens the first listing's detail page from the list and returns it. */
	private HouseInfoWebActivity_ openDetail(ListView list) throws Exception {
		firstRow(list).performClick();
		Intent in = nextStarted();
		assertEquals(HouseInfoWebActivity_.class.getName(), in.getComponent().getClassName());
		return open(delivered(in));
	}

	/** Taps the detail page's title menu, then one of its items. */
	private static Intent menu(Activity detail, int item) throws Exception {
		ViewGroup buttons = detail.findViewById(R.id.title).findViewById(R.id.layout);
		// The menu button is the first child of the title bar's layout.
		buttons.getChildAt(0).performClick();
		// The menu items live in the latest popup window, which the button click must have just
		// shown.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		return nextStarted();
	}

	@Test
	public void houseDetailCallsSellerAndViewerAndLinksACustomer() throws Exception {
		ListView list = openSell("13800000002");
		hold(firstRow(list));
		Intent direct = nextStarted();
		assertEquals(AddIntentHouseCustomerDialog_.class.getName(), direct.getComponent().getClassName());
		// The activity queue is empty, so the long press did not also count as a click that opens
		// the detail.
		assertNull("the long press opens no detail page", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// the customer the dialog hands back is offered again on the next long-press
		MyCustomerBean picked = new MyCustomerBean();
		picked.setName("周先生");
		// Hands back a customer as the dialog's result under its request code, and the list screen
		// keeps it.
		shadowOf((Activity) list.getContext()).receiveResult(direct, 10031, new Intent().putExtra("customer", picked));
		firstRow(list).performLongClick();
		assertEquals("周先生", ((MyCustomerBean) nextStarted().getSerializableExtra("customer")).getName());
		HouseInfoWebActivity_ detail = openDetail(list);
		// The house delivered to the detail page and the long-press intent refer to the same
		// listing id.
		HouseInfo house = detail.getIntent().getParcelableExtra("houseInfo");
		assertEquals(house.id, direct.getStringExtra("houseResourceId"));
		assertEquals("成交佣金1.6%", house.commissionInfo);
		assertEquals("房源详情", text(detail.findViewById(R.id.title), R.id.titleText));

		Intent seller = menu(detail, R.id.tv1);
		assertEquals(ServicePhoneDialog.class.getName(), seller.getComponent().getClassName());
		ServicePhoneDialog dialog = open(seller);
		assertEquals("交易员姓名：经开商业街营销中心", text(dialog.getWindow().getDecorView(), R.id.name));
		dialog.findViewById(R.id.call).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the seller's mobile number from the house delivered to the page.
		assertEquals("tel:" + house.sellersMobile, dial.getDataString());
		ServicePhoneDialog viewer = open(menu(detail, R.id.tv2));
		assertEquals("看房人号码：02787654321", text(viewer.getWindow().getDecorView(), R.id.num));

		Intent add = menu(detail, R.id.tv3);
		assertEquals(AddIntentHouseCustomerDialog_.class.getName(), add.getComponent().getClassName());
		AddIntentHouseCustomerDialog_ form = open(add);
		((EditText) form.findViewById(R.id.et_name)).setText("周先生");
		// Saving with a name but no phone is refused with a toast, and the form stays open.
		form.findViewById(R.id.tv_save).performClick();
		assertEquals("联系方式不能为空", lastToast());
		((EditText) form.findViewById(R.id.phone)).setText("13912345678");
		form.findViewById(R.id.tv_save).performClick();
		waitFor(form::isFinishing);
		assertEquals("添加成功", lastToast());
		// The server now links this listing's id to the agent's and the customer's phone numbers.
		assertEquals(list(Integer.valueOf(house.id)), server.intentHouseIds("13800000002", "13912345678"));
	}

	@Test
	public void detailOpenedWithoutAHouseStillSharesThePage() throws Exception {
		login("13800000002", "123456");
		// The detail page is opened with only a url and a title, without a houseInfo extra.
		HouseInfoWebActivity_ detail = open(new Intent(RuntimeEnvironment.getApplication(), HouseInfoWebActivity_.class)
				.putExtra("url", server.getBaseUrl() + "/mobile/info/InfoDetail?type=30").putExtra("title", "买卖流程"));
		Intent in = menu(detail, R.id.tv4);
		assertEquals(InviteFriendDialog.class.getName(), in.getComponent().getClassName());
		// The page title passes through to the share dialog.
		assertEquals("买卖流程", in.getStringExtra("title"));
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// With no house, the seller-call item is hidden while sharing still works.
		assertEquals(View.GONE, popup.findViewById(R.id.tv1).getVisibility());
	}

	@Test
	public void shareListingThroughEachKindOfChannel() throws Exception {
		HouseInfoWebActivity_ detail = openDetail(openSell("13800000002"));
		// Every shared text is expected to end with this page URL.
		String url = detail.getIntent().getStringExtra("url");
		Intent in = menu(detail, R.id.tv4);
		assertEquals(InviteFriendDialog.class.getName(), in.getComponent().getClassName());
		InviteFriendDialog share = open(in);

		share.findViewById(R.id.xlwb).performClick();
		// This channel reports success only with a toast, so the test waits for that toast.
		waitFor(() -> "分享成功".equals(lastToast()));

		share.findViewById(R.id.dxyq).performClick();
		Intent sms = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		// The SMS body names the agent and ends with the page URL.
		assertTrue(sms.getStringExtra("sms_body").contains("李娜") && sms.getStringExtra("sms_body").endsWith(url));

		share.findViewById(R.id.fzlj).performClick();
		ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copy button puts the same text as the SMS body on the clipboard, and the dialog
		// stays open afterwards.
		assertEquals(sms.getStringExtra("sms_body"), clip.getPrimaryClip().getItemAt(0).getText().toString());
		assertFalse(share.isFinishing());
	}
}
