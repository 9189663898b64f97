/*
 * Tests the group-leader team screen against the fake server that AppTest provides. In the first
 * test a leader logs in, opens the team list and then drills into one member's houses, reviews and
 * profile. The houses, reviews and profile all replace content inside the same team activity, are
 * reached by title-bar buttons and are unwound with back. The second test changes a user's type
 * and account status on the server and logs in again. It checks whether the home screen's team
 * button shows, and checks that a blocked account gets a toast instead of a new screen.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvenor.agent.activity.MainActivity_;
import com.ixvenor.agent.activity.MyTeamsActivity_;
import com.ixvenor.agent.bean.HouseInfo;
import com.ixvenor.agent.dialog.SimpleImageDialog;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** My team (group leader); the user-type and account-status gates on the home screen. */
public class MyTeamTest extends AppTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The title bar's right-hand button at index i (buttons and separators alternate). */
	private static void titleButton(Activity a, int i) {
		((ViewGroup) a.findViewById(R.id.title).findViewById(R.id.layout)).getChildAt(2 * i).performClick();
	}

	/** The stars a rating view fills when it draws. */
	private static int filledStars(View stars) {
		// The canvas is backed by a real bitmap so that draw runs fully. Robolectric's legacy
		// canvas shadow records each drawn path with its paint rather than producing pixels, and
		// those records are what get counted.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
		stars.draw(canvas);
		ShadowLegacyCanvas drawn = Shadow.extract(canvas);
		int filled = 0;
		// Only paths painted with FILL style are counted, so stars drawn in any other style, such
		// as stroke outlines, add nothing.
		for (int i = 0; i < drawn.getPathPaintHistoryCount(); i++)
			filled += drawn.getDrawnPathPaint(i).getStyle() == Paint.Style.FILL ? 1 : 0;
		return filled;
	}

	@Test
	public void leaderSeesMembersTheirHousesRatingsAndProfile() throws Exception {
		// Adds two reviews for the first member. The comment page later reports three reviews in
		// total, so the server already holds one review for her.
		server.addComment("13800000002", "郑女士", "签约流程讲得很清楚", 5f, 5f, 5f);
		server.addComment("13800000003", "钱先生", "回复太慢", 1f, 1f, 1f);
		// Ten more houses for the same member push her list past its first page. Newest first, the
		// top row is 新房源9 and the house she already had ends up at adapter position 10.
		for (int i = 0; i < 10; i++)
			server.assignHouse(server.addSaleHouse("2", 3600, 1.5f, "成交佣金1.5%", Collections.singletonMap("Title", "新房源" + i)), "13800000002");
		MainActivity_ main = login("13800000001", "123456");
		assertEquals(View.VISIBLE, main.findViewById(R.id.my_teams).getVisibility());
		main.findViewById(R.id.my_teams).performClick();
		Intent in = nextStarted();
		ListingsTest.cover(main);
		assertEquals(MyTeamsActivity_.class.getName(), in.getComponent().getClassName());
		MyTeamsActivity_ team = open(in);
		ListView members = team.findViewById(R.id.list);
		// Waits until at least two member rows exist below the headers, because the second row's
		// stars are read below.
		waitFor(() -> members.getChildCount() > members.getHeaderViewsCount() + 1);
		assertEquals("光谷一组（1/3）", text(team, R.id.topIndicator));
		View li = members.getChildAt(members.getHeaderViewsCount());
		assertEquals("李娜", ((TextView) li.findViewById(R.id.name)).getText().toString());
		assertEquals("13800000002", ((TextView) li.findViewById(R.id.mobile)).getText().toString());
		assertEquals(3, filledStars(members.getChildAt(members.getHeaderViewsCount() + 1).findViewById(R.id.starView)));

		// Tapping a member swaps a new ListView into the same activity. The wait therefore checks
		// for a different list instance that holds a house row, not just the changed title.
		li.performClick();
		waitFor(() -> "李娜的房源".equals(text(team, R.id.titleText)) && team.findViewById(R.id.list) != members
				&& team.findViewById(R.id.list).findViewById(R.id.tv0) != null);
		ListView houses = team.findViewById(R.id.list);
		View house = houses.getChildAt(houses.getHeaderViewsCount());
		assertTrue(((TextView) house.findViewById(R.id.tv0)).getText().toString().endsWith("新房源9"));
		// her eleventh house comes as the list scrolls to its end
		while (houses.getLastVisiblePosition() < houses.getCount() - 1)
			houses.scrollListBy(houses.getHeight() / 2);
		waitFor(() -> houses.getAdapter().getCount() - houses.getFooterViewsCount() > 10);
		// Every house the server assigns to the member must be listed, counting adapter rows
		// without the loading footer.
		assertEquals(server.houseIds("13800000002").size(), houses.getAdapter().getCount() - houses.getFooterViewsCount());
		assertEquals("光谷青年城精装三房 满五唯一", ((HouseInfo) houses.getAdapter().getItem(10)).title);

		// Button 0 opens the member's reviews. The helper doubles the index because separators sit
		// between the buttons.
		titleButton(team, 0);
		waitFor(() -> team.findViewById(R.id.comment) != null && "评论详情(3)".equals(text(team, R.id.comment)));
		assertEquals("李娜的评价", text(team, R.id.titleText));
		assertEquals("4.5 分", text(team, R.id.score_tv1));
		ListView comments = team.findViewById(R.id.list);
		waitFor(() -> comments.getChildCount() > 0);
		assertEquals("签约流程讲得很清楚", ((TextView) comments.getChildAt(comments.getHeaderViewsCount()).findViewById(R.id.content1)).getText().toString());

		// Back leaves the reviews and returns to the member's houses inside the same activity; the
		// team screen stays open.
		team.onBackPressed();
		waitFor(() -> "李娜的房源".equals(text(team, R.id.titleText)));
		// Button 1 opens the member's profile.
		titleButton(team, 1);
		waitFor(() -> team.findViewById(R.id.tv2) != null && text(team, R.id.tv2).endsWith("13800000002"));
		assertEquals("李娜的资料", text(team, R.id.titleText));
		assertEquals("身份证号：" + server.userInfo("13800000002").get("IdentityNo"), text(team, R.id.tv3));
		// Tapping the ID picture shows it enlarged in a SimpleImageDialog.
		team.findViewById(R.id.img1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SimpleImageDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void teamButtonFollowsUserTypeAndFeaturesNeedAUsableAccount() throws Exception {
		// A regular agent's home screen hides the team button entirely.
		assertEquals(View.GONE, login("13800000002", "123456").findViewById(R.id.my_teams).getVisibility());

		// Changing the user type on the server only takes effect after logging in again. After
		// that the button shows, and this leader's team lists 张伟 first.
		server.setUserType("13800000003", 8);
		MainActivity_ leader = AccountTest.relogin("13800000003");
		assertEquals(View.VISIBLE, leader.findViewById(R.id.my_teams).getVisibility());
		leader.findViewById(R.id.my_teams).performClick();
		ListingsTest.cover(leader);
		MyTeamsActivity_ team = open(nextStarted());
		ListView members = team.findViewById(R.id.list);
		waitFor(() -> members.getChildCount() > members.getHeaderViewsCount() + 1);
		assertEquals("张伟", ((TextView) members.getChildAt(members.getHeaderViewsCount()).findViewById(R.id.name)).getText().toString());

		// With this account status the button stays visible, but each gated feature refuses.
		server.setAccountStatus("13800000001", 1);
		MainActivity_ pending = AccountTest.relogin("13800000001");
		assertEquals(View.VISIBLE, pending.findViewById(R.id.my_teams).getVisibility());
		for (int button : new int[] { R.id.my_teams, R.id.sell }) {
			pending.findViewById(button).performClick();
			assertEquals("您的权限不足，不能使用该功能，如有疑问，请联系客服", lastToast());
			// No activity may start: the gate stops before any navigation and only shows the
			// toast.
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		}
	}
}
