/*
 * Tests WebService against a local ReplyServer. Each call builds a service for an id, a progress
 * flag and a method, registers a listener that records "method id result" and its thread, then
 * sends either by SyncGet or by SyncGetReturnByThread. The tests check the encoded request line,
 * the delivery thread, an empty result on failure, and the progress dialog's lifetime.
 */
package com.fw.gps.util;

import static com.fw.gps.ReplyServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.fw.gps.ReplyServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity, result list
	 * and thread field.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> results = new ArrayList<>();
	private Thread deliveredOn;

	/**
	 * showProgress is a Boolean so tests can also pass null.
	 */
	private void call(int id, Boolean showProgress, String method, HashMap<String, Object> property, boolean byThread) {
		WebService ws = new WebService(activity, id, showProgress, method);
		ws.addWebServiceListener((m, i, result) -> {
			deliveredOn = Thread.currentThread();
			results.add(m + " " + i + " " + result);
		});
		if (byThread)
			ws.SyncGetReturnByThread(property);
		else
			ws.SyncGet(property);
	}

	@Test
	public void getsTheMethodWithItsParametersAndDeliversOnTheMainThread() throws Exception {
		try (ReplyServer server = new ReplyServer().reply("GetX", "{\"state\":0}")) {
			HashMap<String, Object> property = new HashMap<>();
			property.put("DeviceID", 12);
			property.put("TimeZones", "China Standard Time+8:00");
			call(7, null, "GetX", property, false);
			String line = server.await("GetX");
			assertTrue(line, line.contains("DeviceID=12"));
			// Form encoding turns spaces into +, + into %2B and : into %3A.
			assertTrue(line, line.contains("TimeZones=China+Standard+Time%2B8%3A00"));
			// One & means exactly the two parameters put into the map were sent.
			assertEquals(1, line.split("&").length - 1);
			idleUntil(() -> !results.isEmpty());
			assertEquals("GetX 7 {\"state\":0}", results.get(0));
			// SyncGet hands the result to the listener on the main looper thread.
			assertSame(Looper.getMainLooper().getThread(), deliveredOn);
		}
	}

	@Test
	public void returnByThreadDeliversOnTheWorker() throws Exception {
		try (ReplyServer server = new ReplyServer().reply("GetX", "ok")) {
			call(0, false, "GetX", new HashMap<>(), true);
			idleUntil(() -> !results.isEmpty());
			assertEquals("GetX 0 ok", results.get(0));
			// SyncGetReturnByThread calls the listener on its worker thread instead.
			assertNotSame(Looper.getMainLooper().getThread(), deliveredOn);
		}
	}

	@Test
	public void aFailedRequestGivesEmpty() throws Exception {
		try (ReplyServer server = new ReplyServer()) {
			// An unanswered method, then a call after the server is closed: both deliver an empty
			// result, hence the trailing spaces in "Missing 1 " and "NoServer 2 ".
			call(1, null, "Missing", new HashMap<>(), false);
			idleUntil(() -> results.size() == 1);
		}
		call(2, null, "NoServer", new HashMap<>(), false);
		idleUntil(() -> results.size() == 2);
		assertEquals("[Missing 1 , NoServer 2 ]", results.toString());
	}

	@Test
	public void progressShowsWhileTheRequestRuns() throws Exception {
		try (ReplyServer server = new ReplyServer().reply("SendCommandByAPP", "1")) {
			call(101, true, "SendCommandByAPP", new HashMap<>(), false);
			// The dialog is already showing when the call returns and is gone once the result is
			// delivered.
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			idleUntil(() -> !results.isEmpty());
			assertFalse(dialog.isShowing());
		}
	}
}
