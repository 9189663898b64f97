/*
 * Drives the launch flow under Robolectric: each test sets preferences, the version answer of the
 * local server or the address file, builds the start screen, and then follows the intents it
 * starts or the dialog it shows. The version check runs before launch moves on, so tests that
 * expect an update dialog wait for it before pressing a button, while the others read the next
 * started activity directly. The guide flag decides whether launch goes to the guide or to login.
 * Tests that want login clear it first, and the first-run test relies on its starting value.
 */
package com.ixvenor.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;

import com.ixvenor.agent.activity.GuideActivity;
import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.activity.StartActivity_;
import com.ixvenor.agent.service.CallService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start screen and version check, first-run guide. */
public class LaunchTest extends AppTest {

	@Test
	public void startChecksVersionThenOpensLogin() throws Exception {
		// Clearing the guide flag makes launch skip the guide, so the activity it starts is login.
		AppContext.getApp().getMyPreferrece().needGuide().put(false);
		// The flag is set to true first, so finding it false afterwards shows that the check ran
		// and found no newer version.
		AppContext.getApp().getMyPreferrece().hasNewVersion().put(true);
		Robolectric.buildActivity(StartActivity_.class).setup();
		// The start screen also launches the call service, and the service is checked by the class
		// name of its component.
		assertEquals(CallService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		Intent login = nextStarted();
		assertFalse("the server's version was compared", AppContext.getApp().getMyPreferrece().hasNewVersion().get());
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("isFromStart", false));
		LoginActivity_ screen = open(login);
		System.out.println("Screen shown: " + screen.getClass().getSimpleName());
		screenshot(screen, "login");
	}

	@Test
	public void forcedUpdateCancelledClosesTheApp() throws Exception {
		// The final true argument marks the update as forced, so the negative button ends the app
		// instead of moving on.
		server.setVersion("9.9", "http://127.0.0.1:" + server.getPort() + "/upload/agent.apk", "新版本", true);
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(start.getPreferences().hasNewVersion().get());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// No login intent is expected here, because cancelling a forced update finishes the start
		// screen.
		waitFor(() -> start.isFinishing());
	}

	@Test
	public void optionalUpdateGoesOnWhenItsDownloadStops() throws Exception {
		AppContext.getApp().getMyPreferrece().needGuide().put(false);
		// The download points at an apk the server does not serve, so after the optional update is
		// accepted the download stops and launch still reaches login.
		server.setVersion("9.9", "http://127.0.0.1:" + server.getPort() + "/upload/missing.apk", "新版本", false);
		Robolectric.buildActivity(StartActivity_.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void versionCheckComparesPartsAsNumbersAndGoesOnWithoutAnAnswer() throws Exception {
		AppContext.getApp().getMyPreferrece().needGuide().put(false);
		// The installed version is 1.9 and the server offers 1.10. Compared as text, 1.9 would
		// count as newer, so the dialog appearing shows that each dot-separated part is compared
		// as a number (9 < 10).
		installedVersion("1.9");
		server.setVersion("1.10", "", "新版本", false);
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(start.getPreferences().hasNewVersion().get());

		// A null version is a check with no answer, and launch must still reach login.
		server.setVersion(null, "", "", false);
		Robolectric.buildActivity(StartActivity_.class).setup();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());

		// the server answers the check with an HTTP error
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "ipConfig.txt"))) {
			// The address file on external storage sends the next check to this path on the local
			// server.
			out.write(("127.0.0.1:" + server.getPort() + "/none").getBytes("UTF-8"));
		}
		Robolectric.buildActivity(StartActivity_.class).setup();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void firstRunGuideLeadsToLogin() throws Exception {
		// No preference is set, so the guide flag keeps its first-run value and launch opens the
		// guide.
		Robolectric.buildActivity(StartActivity_.class).setup();
		Intent guideIntent = nextStarted();
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		GuideActivity guide = open(guideIntent);
		ViewPager pager = guide.findViewById(R.id.view_pager);
		// Moves the pager to its last page before the button is pressed, as a user finishing the
		// guide would.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		guide.findViewById(R.id.button).performClick();
		assertEquals(LoginActivity_.class.getName(), nextStarted().getComponent().getClassName());
		// Finishing the guide clears the flag, so later launches skip it.
		assertFalse(AppContext.getApp().getMyPreferrece().needGuide().get());
	}
}
