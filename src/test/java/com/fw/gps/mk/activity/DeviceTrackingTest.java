/*
 * Tests the Baidu map tracking screen, opened from Home with map type 0 against a ReplyServer that
 * answers GetTracking with TRACK and GetAddressByLatlng with "Road 1". The car view is child 0 of
 * the MapView and its popup is child 1. The line to the user is a graphic in overlay 0. User fixes
 * are fed through the screen's myListener as BDLocation objects, and idleUntil runs the main
 * looper so that the worker-thread replies and their posted updates are handled before each
 * assertion. The @After step pauses the controller and closes the server.
 */
package com.fw.gps.mk.activity;

import static com.fw.gps.ReplyServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.fw.gps.LoggedIn;
import com.fw.gps.ReplyServer;
import com.fw.gps.mk.R;
import com.fw.gps.util.WebService;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceTrackingTest {
	/**
	 * %s is the latitude and %d the isGPS flag; course 90, speed 36 and status "1-30" stay fixed.
	 * DeviceTrackingGTest uses this template too.
	 */
	static final String TRACK = "{\"state\":0,\"positionTime\":\"10:21\",\"lat\":\"%s\",\"lng\":\"114.0\",\"course\":\"90\","
			+ "\"speed\":\"36\",\"isStop\":0,\"isGPS\":%d,\"status\":\"1-30\"}";
	private ReplyServer server;
	private ActivityController<DeviceTracking> controller;
	private DeviceTracking screen;
	private MapView map;

	@After
	public void stop() {
		controller.pause();
		server.close();
	}

	/** Opens the screen from Home and waits for the device at 22.5 N 114 E with the given GPS flag. */
	private void open(int model, int gps) throws Exception {
		server = new ReplyServer().reply("GetTracking", String.format(TRACK, "22.5", gps)).reply("GetAddressByLatlng", "Road 1");
		controller = Robolectric.buildActivity(DeviceTracking.class, LoggedIn.tracking(model, 0)).setup();
		screen = controller.get();
		map = screen.findViewById(R.id.bmapsView);
		// The car view turns visible once the first reply has been placed.
		idleUntil(() -> map.getChildAt(0).getVisibility() == View.VISIBLE);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void fix(double lat) {
		BDLocation location = new BDLocation();
		location.setLatitude(lat);
		location.setLongitude(114.0);
		// Calls the listener directly, as the location client would, then idles once.
		screen.myListener.onReceiveLocation(location);
		idleUntil(() -> true);
	}

	@Test
	public void pollsEverySecondAndStopsWhenPaused() throws Exception {
		open(0, 1);
		server.assertAsked("GetTracking", "DeviceID=3", "Model=0", "TimeZones=8", "MapType=Baidu", "Language=en");
		idleUntil(() -> text(R.id.textView_timeout).equals("Refresh in 14 s"));
		// The location client runs while the screen is resumed and stops on pause.
		assertTrue(screen.mLocClient.isStarted());
		controller.pause();
		Thread.sleep(100);
		idleUntil(() -> true);
		String paused = text(R.id.textView_timeout);
		Thread.sleep(1500);
		idleUntil(() -> true);
		assertEquals(paused, text(R.id.textView_timeout));
		assertFalse(screen.mLocClient.isStarted());
		controller.resume();
		// Resuming polls again, so a second GetTracking request arrives.
		idleUntil(() -> server.count("GetTracking") == 2);
	}

	@Test
	public void placesTheCarAndItsPopupAtTheDevice() throws Exception {
		open(0, 1);
		View car = map.getChildAt(0), popup = map.getChildAt(1);
		// LatitudeE6 is the latitude times 1e6: 22.5 gives 22500000.
		assertEquals(22500000, ((MapView.LayoutParams) car.getLayoutParams()).point.getLatitudeE6());
		// Course 90 gives sector 2, the east icon, and the green set is the one CaseData uses for
		// status 1, moving.
		assertEquals(R.drawable.car_green_east, shadowOf(((android.widget.ImageView) car).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals("Car GPS Moving 30\n10:21\nSpeed:36.0Km/h  Course:East", text(R.id.textcache));
		assertEquals(22500000, map.getMapCenter().getLatitudeE6());
		// The first position centres the map on the car at zoom 15.
		assertEquals(15f, map.getZoomLevel(), 0);
	}

	@Test
	public void addressOfEachNewPosition() throws Exception {
		open(0, 1);
		server.assertAsked("GetAddressByLatlng", "Lat=22.5", "Lng=114.0", "MapType=Baidu", "Language=en");
		idleUntil(() -> text(R.id.textView_address).equals("Car:Road 1"));
		// The second position is asked for an address again, but the empty reply must leave the
		// label as "Road 1".
		server.reply("GetAddressByLatlng", "");
		screen.onWebServiceReceive("GetTracking", 0, String.format(TRACK, "22.6", 1));
		idleUntil(() -> server.count("GetAddressByLatlng") == 2);
		// The pause gives the empty reply time to arrive before the label is read.
		Thread.sleep(300);
		idleUntil(() -> true);
		assertEquals("Car:Road 1", text(R.id.textView_address));
	}

	@Test
	public void distanceAndLineToTheUser() throws Exception {
		open(0, 1);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_distance).getVisibility());
		fix(22.502);
		assertEquals("Distance between you and the car: 222m", text(R.id.textView_distance));
		List<Graphic> lines = ((GraphicsOverlay) map.getOverlays().get(0)).getAllGraphics();
		assertEquals(1, lines.size());
		Geometry line = lines.get(0).getGeometry();
		// The line's second point is the user fix: 22.502 gives 22502000.
		assertEquals(22502000, line.getPoints()[1].getLatitudeE6());
		Symbol.Color green = lines.get(0).getSymbol().getLineColor();
		// Colour 0, 255, 51 at width 5 matches the 0xFF00FF33 width-5 line of the Google screen.
		assertEquals("0 255 51 5", green.red + " " + green.green + " " + green.blue + " " + lines.get(0).getSymbol().getLineWidth());
		fix(22.5225);
		assertEquals("Distance between you and the car: 2km", text(R.id.textView_distance));
		fix(52.5);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_distance).getVisibility());
	}

	@Test
	public void nearbyWithoutGpsDrawsTheCarNearTheUser() throws Exception {
		open(0, 0);
		// Without GPS, 0.0045 degrees, about 500 m, still shows a distance, while 222 m reads as
		// nearby.
		fix(22.5045);
		assertEquals("Distance between you and the car: 500m", text(R.id.textView_distance));
		fix(22.502);
		assertEquals("The car is nearby", text(R.id.textView_distance));
		GeoPoint car = ((MapView.LayoutParams) map.getChildAt(0).getLayoutParams()).point;
		// The car is redrawn within 100 E6 units, 0.0001 degrees, of the user, and the line starts
		// at that new point.
		assertTrue(Math.abs(car.getLatitudeE6() - 22502000) <= 100);
		assertEquals(car.getLatitudeE6(), ((GraphicsOverlay) map.getOverlays().get(0)).getAllGraphics().get(0)
				.getGeometry().getPoints()[0].getLatitudeE6());
	}

	@Test
	public void mapControls() throws Exception {
		open(0, 1);
		View in = screen.findViewById(R.id.button_zoomin), out = screen.findViewById(R.id.button_zoomout);
		for (int i = 0; i < 4; i++)
			in.performClick();
		// Four zoom-ins from 15 reach 19, where zoom-in is disabled.
		assertEquals(19f, map.getZoomLevel(), 0);
		assertFalse(in.isEnabled());
		for (int i = 0; i < 16; i++)
			out.performClick();
		// Sixteen zoom-outs from 19 stop at 3, so the last four have no effect, and zoom-out is
		// disabled.
		assertEquals(3f, map.getZoomLevel(), 0);
		assertTrue(in.isEnabled());
		assertFalse(out.isEnabled());
		screen.findViewById(R.id.btn_mlocat).performClick();
		// Without a user fix, the locate-me button leaves the map untouched.
		assertEquals(3f, map.getZoomLevel(), 0);
		fix(22.6);
		screen.findViewById(R.id.btn_mlocat).performClick();
		assertEquals(22600000, map.getMapCenter().getLatitudeE6());
		// With a fix, it centres on the user and resets the zoom to 15.
		assertEquals(15f, map.getZoomLevel(), 0);
		screen.findViewById(R.id.btn_watchlocat).performClick();
		assertEquals(22500000, map.getMapCenter().getLatitudeE6());
		screen.findViewById(R.id.checkBox_maptype).performClick();
		assertTrue(map.isSatellite());
		screen.findViewById(R.id.checkBox_maptype).performClick();
		assertFalse(map.isSatellite());
	}

	@Test
	public void refreshAsksTheDeviceForModels150And155() throws Exception {
		open(150, 1);
		server.reply("SendCommandByAPP", "-2");
		View refresh = screen.findViewById(R.id.button_refresh);
		// For model 150 the refresh button shows the updata_locat background.
		assertEquals(R.drawable.updata_locat, shadowOf(refresh.getBackground()).getCreatedFromResId());
		refresh.performClick();
		// SN and Paramter are sent empty along with the device and model.
		server.assertAsked("SendCommandByAPP", "SN=", "DeviceID=3", "CommandType=CR", "Model=150", "Paramter=");
		idleUntil(() -> "The device is offline".equals(ShadowToast.getTextOfLatestToast()));
		assertToasts(screen);
	}

	/** Each command reply and its toast; any other reply shows none. */
	static void assertToasts(WebService.WebServiceListener screen) {
		String[][] toasts = { { "-1", "The device does not exist" }, { "-2", "The device is offline" },
				{ "-3", "The command could not be sent" }, { "-4", "The command is invalid" }, { "1", null } };
		for (String[] t : toasts) {
			// Counting toasts before and after each reply catches a reply that shows none as well
			// as one with the wrong text; 101 is the id the test passes.
			int shown = ShadowToast.shownToastCount();
			screen.onWebServiceReceive("SendCommandByAPP", 101, t[0]);
			assertEquals(t[1] == null ? shown : shown + 1, ShadowToast.shownToastCount());
			if (t[1] != null)
				assertEquals(t[1], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void refreshFetchesAtOnceForOtherModels() throws Exception {
		open(0, 1);
		Dialog first = ShadowDialog.getLatestDialog();
		screen.findViewById(R.id.button_refresh).performClick();
		idleUntil(() -> server.count("GetTracking") == 2);
		// A new dialog after the click shows the second fetch ran with its loading dialog, and no
		// command was sent.
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertEquals(0, server.count("SendCommandByAPP"));
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		open(0, 1);
		// The back button finishes the screen.
		screen.findViewById(R.id.button_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
