/*
 * Base class for the Robolectric tests. Before each test it points the app at a backend and marks
 * the app debuggable, and after the test it stops any server it started. The static helpers drive
 * asynchronous screens. waitFor runs the main looper until a condition holds. nextStarted waits
 * for the next activity started, and open builds it. login chains these from the login form to
 * home.
 */
package com.ixvenor.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ixvenor.agent.activity.LoginActivity_;
import com.ixvenor.agent.activity.MainActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Runs the app under Robolectric against the stub backend: the server is started in-process on a
 * free port (or -Dbackend=host:port names a running one) and the app's own debug setting,
 * ipConfig.txt in external storage, points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		String backend = System.getProperty("backend");
		if (backend == null || backend.isEmpty()) {
			// Port 0 lets the server take any free port, which is then read back.
			server = BackendServer.start(0);
			backend = "127.0.0.1:" + server.getPort();
		}
		File config = new File(Environment.getExternalStorageDirectory(), "ipConfig.txt");
		// Creates the storage directory if it is missing, so the write below can succeed.
		config.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(config)) {
			// The file holds only host:port, with no newline.
			out.write(backend.getBytes("UTF-8"));
		}
		// Set on the application's info so a FLAG_DEBUGGABLE check treats the run as a debug
		// build.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
	}

	@After
	public void stopBackend() {
		// server is null when -Dbackend named an outside backend, which is left running.
		if (server != null)
			server.stop();
	}

	/** Runs the main looper, letting background requests finish, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls for up to 10 seconds, every 20 ms. Each poll idles the main looper so callbacks
		// posted by finished requests run first.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The next activity the app started, letting the clock run (delayed jumps) until there is one. */
	protected static Intent nextStarted() throws Exception {
		final Intent[] found = new Intent[1];
		waitFor(() -> {
			// Each poll also advances the paused clock 200 ms, so activities started after a delay
			// appear. A 2-second delay takes about ten polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			// getNextStartedActivity removes the intent it returns, so successive calls step
			// through started activities one at a time.
			return (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
		});
		return found[0];
	}

	/** Builds the activity the intent names, as the system would start it. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T open(Intent intent) throws Exception {
		// The cast is unchecked. If the started class is not the caller's T, the failure shows at
		// the caller's assignment.
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume with the given intent, as a
		// launch would.
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Logs in from the login screen as a person would (phone, password, the login button) and
	 * returns the home screen the app opens.
	 */
	protected static MainActivity_ login(String phone, String password) throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoginActivity_.class).putExtra("isFromStart", true);
		LoginActivity_ screen = Robolectric.buildActivity(LoginActivity_.class, in).setup().get();
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		((EditText) screen.findViewById(R.id.mima)).setText(password);
		screen.findViewById(R.id.login).performClick();
		// The first activity started after the click is taken to be home.
		Intent main = nextStarted();
		return open(main);
	}

	/** The version name the installed app reports. */
	protected static void installedVersion(String name) {
		// Sets versionName on the package info Robolectric keeps for this app.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
	}

	protected static String lastToast() {
		// The text of the latest toast, or null when none has been shown.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Draws the activity's window into a PNG under target/screenshots. */
	protected static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// At least 1 × 1, because createBitmap rejects a zero size, which a view that was never
		// laid out would give.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the directory the tests run from.
		File dir = new File(System.getProperty("user.dir"), "target/screenshots");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
