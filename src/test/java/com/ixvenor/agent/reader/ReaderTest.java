package com.ixvenor.agent.reader;

import static org.junit.Assert.assertEquals;

import android.content.pm.ApplicationInfo;

import com.ixvenor.agent.AppContext;
import com.ixvenor.agent.AppTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules every request rests on: URL building and the dispatch of ReaderTast's outcomes. */
public class ReaderTest extends AppTest {

	@Test
	public void urlFollowsTheDebugSettingAndTheStoredUser() {
		AppContext.getApp().getMyPreferrece().userName().put("13800000001");
		String base = "http://127.0.0.1:" + server.getPort() + "/api/";
		assertEquals(base + "Agents/13800000001/Setting?status=offline", new AgentOnOffReader("offline").getUrl());
		assertEquals(base + "Agent/13800000001/Customers", new ReaderBase("Agent", "Customers").getUrl());
		RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
		assertEquals(ReaderBase.API + "Android", new CheckVersionReader().getUrl());
	}

	/** Runs one reader through the app's ReaderTast and returns the callbacks in order. */
	private List<String> run(final ReaderBase reader) throws Exception {
		final List<String> calls = new ArrayList<>();
		new ReaderTast() {
			@Override
			public com.jalronor.reader.base.ReaderBase doReader(String... params) {
				return reader;
			}

			@Override
			public void doComplete(com.jalronor.reader.base.ReaderBase r) {
				calls.add("complete");
			}

			@Override
			public void doSuccess(com.jalronor.reader.base.ReaderBase r) {
				calls.add("success");
			}

			@Override
			public void doFail(com.jalronor.reader.base.ReaderBase r) {
				calls.add("fail " + r.originData);
			}

			@Override
			public void doException() {
				calls.add("io");
			}

			@Override
			public void doException(int status) {
				calls.add("http " + status);
			}
		}.execute();
		waitFor(() -> calls.size() == 2);
		return calls;
	}

	@Test
	public void networkFailureHasItsCallback() throws Exception {
		server.stop();
		assertEquals("[complete, io]", run(new CheckVersionReader()).toString());
	}
}
