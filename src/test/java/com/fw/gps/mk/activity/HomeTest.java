/*
 * Robolectric tests of the Home activity, each run against a fresh ReplyServer that answers the
 * app's web-service calls with canned replies and records the requests. A test first picks a
 * device through LoggedIn.device (id, name "Car", login type, model, map type) and only then
 * builds Home through its full lifecycle, so the activity sees that selection from creation on.
 * Helpers read the flipper's grid back as cell views or label texts, consume the next started
 * intent, fling the screen and answer the latest dialog. The tests cover item layout, navigation,
 * paging, the status title, alarm and ad banners, logout and back.
 */
package com.fw.gps.mk.activity;

import static com.fw.gps.ReplyServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fw.gps.LoggedIn;
import com.fw.gps.ReplyServer;
import com.fw.gps.mk.R;
import com.fw.gps.util.AlertService;
import com.fw.gps.util.AppData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private ReplyServer server;
	private ActivityController<Home> controller;
	private Home home;

	@Before
	public void serve() throws Exception {
		server = new ReplyServer();
	}

	/**
	 * The controller stays null if open threw before setup, so the check lets teardown still close
	 * the server without adding a second error.
	 */
	@After
	public void stop() {
		if (controller != null)
			controller.pause();
		server.close();
	}

	/**
	 * setup() runs create, start and resume, so the device must be chosen before it; the activity
	 * is kept in home for the helpers.
	 */
	private void open(int id, int loginType, int model, int mapType) throws Exception {
		LoggedIn.device(id, "Car", loginType, model, mapType);
		controller = Robolectric.buildActivity(Home.class).setup();
		home = controller.get();
	}

	/**
	 * Depth-first and parent before children, so labels come out in grid order; empty TextViews
	 * are skipped, so padding cells add nothing to the list.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	/** The grid's cells in order, over both pages. */
	private List<ViewGroup> cells() {
		List<ViewGroup> cells = new ArrayList<>();
		// Each table row is read as three cells. The right table may be absent when everything
		// fits one page, and rows != null then skips it: eight items give one table of three rows,
		// so nine cells.
		for (int table : new int[] { R.id.home_tableLayout_left, R.id.home_tableLayout_right }) {
			ViewGroup rows = home.findViewById(table);
			for (int r = 0; rows != null && r < rows.getChildCount(); r++)
				for (int c = 0; c < 3; c++)
					cells.add((ViewGroup) ((ViewGroup) rows.getChildAt(r)).getChildAt(c));
		}
		return cells;
	}

	private String started() {
		// Each call consumes one started intent. A screen gives its short class name, such as
		// ".activity.DeviceTracking"; an intent without a component, such as an ad link, gives its
		// data URI; nothing started gives null.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getDataString();
	}

	@Test
	public void gridOfTheSelectedDeviceInRowsOfThree() throws Exception {
		open(3, 0, 155, 0);
		// Model 155 with map type 0 gives ten items, more than one page of nine, so the flipper
		// holds two pages.
		assertEquals(2, ((ViewFlipper) home.findViewById(R.id.viewFlipper)).getChildCount());
		assertEquals(Arrays.asList("Tracking", "Voice intercom", "History", "Electronic fence", "Messages",
				"Alarm setting", "Offline map", "Command", "Logout", "Navigation"), texts(home.findViewById(R.id.viewFlipper)));
		// The grid is read again after a resume, and it must still be four rows of three, twelve
		// cells, with cells 10 and 11 left over as padding.
		controller.pause().resume();
		assertEquals(12, cells().size());
		assertEquals(1, cells().get(11).getChildCount());
	}

	@Test
	public void googleMapAndSavedModelLeaveOutTheirItems() throws Exception {
		// Login type 1 with map type 1 drops Offline map and Navigation, leaving eight items,
		// which fit one page of three rows.
		open(3, 1, 155, 1);
		assertEquals(Arrays.asList("Tracking", "Voice intercom", "History", "Electronic fence", "Messages", "Alarm setting", "Command",
				"Logout"), texts(home.findViewById(R.id.viewFlipper)));
		assertEquals(1, ((ViewFlipper) home.findViewById(R.id.viewFlipper)).getChildCount());
		assertEquals(9, cells().size());
	}

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		open(3, 0, 155, 0);
		// Indexed by item order. Logout is null because it opens a dialog rather than a screen,
		// and the loop skips it. Both children of each cell are clicked and must open the same
		// screen.
		String[] screens = { ".activity.DeviceTracking", ".activity.VoiceComm", ".activity.DeviceHistory",
				".activity.DeviceZone", ".activity.DeviceMessage", ".activity.AlarmSet", ".activity.OfflineMap",
				".activity.Setting", null, ".activity.Navigation" };
		for (int i = 0; i < screens.length; i++)
			for (int view = 0; view < 2 && screens[i] != null; view++) {
				cells().get(i).getChildAt(view).performClick();
				assertEquals(screens[i], started());
			}
		// The map type is read at click time, not at creation: with MapType 1 stored, Tracking
		// opens DeviceTrackingG.
		RuntimeEnvironment.getApplication().getSharedPreferences("AppData", Context.MODE_PRIVATE).edit()
				.putInt("MapType", 1).commit();
		cells().get(0).getChildAt(0).performClick();
		assertEquals(".activity.DeviceTrackingG", started());
	}

	/**
	 * Down, a move halfway, and up 20 ms later, all at y = 200, so only the horizontal distance
	 * from - to matters.
	 */
	private void fling(float from, float to) {
		long t = SystemClock.uptimeMillis();
		home.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 200, 0));
		home.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to, 200, 0));
	}

	@Test
	public void aFlingOfMoreThan100pxFlipsThePage() throws Exception {
		open(3, 0, 155, 0);
		ViewFlipper flipper = home.findViewById(R.id.viewFlipper);
		// 300 to 150 is 150 px leftward, which shows page 1. 100 to 190 is only 90 px, so the page
		// stays. 100 to 250 is 150 px rightward, which returns to page 0.
		fling(300, 150);
		assertEquals(1, flipper.getDisplayedChild());
		fling(100, 190);
		assertEquals(1, flipper.getDisplayedChild());
		fling(100, 250);
		assertEquals(0, flipper.getDisplayedChild());
	}

	@Test
	public void statusTitleOfTheSelectedDevice() throws Exception {
		server.reply("GetDeviceStatus", "{\"state\":0,\"status\":\"1-30\",\"warnTime\":\"\",\"warnTxt\":\"\"}");
		open(3, 0, 0, 0);
		// TimeZones is sent as 8, and FilterWarn is "1,2" form-encoded.
		server.assertAsked("GetDeviceStatus", "DeviceID=3", "TimeZones=8", "FilterWarn=1%2C2", "Language=en");
		TextView title = home.findViewById(R.id.textView_Title);
		// The reply arrives asynchronously, so the test idles until the title changes. Status
		// "1-30" shows the word for code 1 followed by the text after the dash.
		idleUntil(() -> title.getText().toString().equals("Car Moving 30"));
	}

	@Test
	public void statusCodesAndStates() throws Exception {
		open(3, 0, 0, 0);
		TextView title = home.findViewById(R.id.textView_Title);
		// The code before the dash picks the word, and the text after the dash is appended: "3-2h"
		// gives "Offline 2h". The unknown code 9 leaves only the name and a space.
		String[][] cases = { { "0", "Car Not enabled " }, { "2", "Car Stationary " }, { "3-2h", "Car Offline 2h" },
				{ "4", "Car Arrears " }, { "9-x", "Car " } };
		for (String[] c : cases) {
			home.onWebServiceReceive("GetDeviceStatus", 0, "{\"state\":0,\"status\":\"" + c[0] + "\",\"warnTxt\":\"\"}");
			assertEquals(c[1], title.getText().toString());
		}
		// A state other than 0 ignores the status, so the title stays at "Car ".
		home.onWebServiceReceive("GetDeviceStatus", 0, "{\"state\":1,\"status\":\"1\"}");
		assertEquals("Car ", title.getText().toString());
	}

	@Test
	public void alarmBannerShowsTheWarningAndOpensMessages() throws Exception {
		server.reply("GetDeviceStatus", "{\"state\":0,\"status\":\"1\",\"warnTime\":\"10:20\",\"warnTxt\":\"SOS\"}");
		open(3, 0, 0, 0);
		View banner = home.findViewById(R.id.linearlayout_alarm);
		idleUntil(() -> banner.getVisibility() == View.VISIBLE);
		// The banner text is warnTime and warnTxt joined by a space.
		assertEquals("10:20 SOS", ((TextView) home.findViewById(R.id.textView_alarm)).getText().toString());
		banner.performClick();
		assertEquals(".activity.DeviceMessage", started());
		// A later reply with an empty warnTxt hides the banner again.
		home.onWebServiceReceive("GetDeviceStatus", 0, "{\"state\":0,\"status\":\"1\",\"warnTxt\":\"\"}");
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void noStatusIsAskedWithoutADevice() throws Exception {
		server.reply("GetHomeImg", "{\"photos\":[]}");
		// Device id 0 means no device is selected; the home-image request is still made and gives
		// a point to wait from.
		open(0, 1, 0, 0);
		server.await("GetHomeImg");
		// Gives a late status request time to reach the server before the count is checked.
		Thread.sleep(300);
		assertEquals(0, server.count("GetDeviceStatus"));
	}

	@Test
	public void adsShowInTurnEachDownloadedOnce() throws Exception {
		server.reply("GetHomeImg", "{\"photos\":[{\"img\":\"http://127.0.0.1:8080/a1\",\"url\":\"http://ad/1\"},"
				+ "{\"img\":\"http://127.0.0.1:8080/a2\",\"url\":\"http://ad/2\"}]}");
		// The ad images are served by the same server, under the paths named in the img URLs.
		server.replies.put("a1", Files.readAllBytes(Paths.get("stubs/server/ad1.png")));
		server.replies.put("a2", Files.readAllBytes(Paths.get("stubs/server/ad2.png")));
		open(0, 0, 0, 0);
		View banner = home.findViewById(R.id.linearlayout_ad);
		idleUntil(() -> banner.getVisibility() == View.VISIBLE && banner.getBackground() != null);
		String[] turns = { "http://ad/2", "http://ad/1", "http://ad/2" };
		for (String url : turns) {
			// The click is retried until the expected link opens. Each try consumes one started
			// intent, and the order is ad 2, ad 1, ad 2.
			idleUntil(() -> {
				banner.performClick();
				return url.equals(started());
			});
			controller.pause().resume();
		}
		// The pause and resume between turns must not fetch either image again.
		assertEquals(1, server.count("a1"));
		assertEquals(1, server.count("a2"));
	}

	private void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutAsksThenStopsTheServiceAndOpensLogin() throws Exception {
		open(3, 0, 0, 0);
		// Cell 7 holds the logout item for this device setup. Cancelling neither starts a screen
		// nor finishes the activity.
		cells().get(7).getChildAt(1).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertNull(started());
		assertFalse(home.isFinishing());
		cells().get(7).getChildAt(0).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming stops the alert service, opens Login and finishes Home.
		assertEquals(AppData.Alert_Service, shadowOf(home).getNextStoppedService().getAction());
		assertEquals(".activity.Login", started());
		assertTrue(home.isFinishing());
	}

	@Test
	public void backAsksThenEndsTheProcess() throws Exception {
		open(3, 0, 0, 0);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Back is consumed, and a confirm dialog is shown instead of finishing.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(AppData.Alert_Service, shadowOf(home).getNextStoppedService().getAction());
		// Confirming stops the alert service and kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void creatingHomeStartsTheAlertService() throws Exception {
		open(3, 0, 0, 0);
		// The service is started by action, which must resolve to AlertService through the
		// manifest.
		Intent service = shadowOf(home).getNextStartedService();
		assertEquals(AppData.Alert_Service, service.getAction());
		assertEquals(AlertService.class.getName(),
				home.getPackageManager().resolveService(service, 0).serviceInfo.name);
	}
}
