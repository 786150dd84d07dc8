/*
 * Tests the Google map tracking screen, opened from Home through LoggedIn.tracking with map type 1
 * against a ReplyServer whose GetTracking reply is TRACK at a chosen latitude and GPS flag. Every
 * test except runsWithoutAMap opens through open(), which waits for the first marker. Each test
 * then drives the screen by calling onMyLocationChange or onWebServiceReceive, or by clicking its
 * buttons. After each such step it idles the main looper through idleUntil so that posted work
 * runs. The @After step pauses the controller and closes the server, freeing port 8080 for the
 * next test.
 */
package com.fw.gps.mk.activity;

import static com.fw.gps.ReplyServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.fw.gps.LoggedIn;
import com.fw.gps.ReplyServer;
import com.fw.gps.mk.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceTrackingGTest.UserGeocoder.class)
public class DeviceTrackingGTest {
	/** The addresses that the user's device gives for a point. */
	@Implements(Geocoder.class)
	public static class UserGeocoder {
		/**
		 * Answers every point with two addresses, the first "Road " plus the latitude, so the
		 * address test can tell which one the screen shows.
		 */
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address first = new Address(Locale.US), second = new Address(Locale.US);
			first.setAddressLine(0, "Road " + lat);
			second.setAddressLine(0, "Other");
			return Arrays.asList(first, second);
		}
	}

	private ReplyServer server;
	private ActivityController<DeviceTrackingG> controller;
	private DeviceTrackingG screen;
	private GoogleMap map;

	@After
	public void stop() {
		// Pausing first stops the screen's polling before the server goes away.
		controller.pause();
		server.close();
	}

	/**
	 * The model goes into the device list built by LoggedIn; waiting for exactly one marker means
	 * the first GetTracking reply has been drawn.
	 */
	private void open(int model, int gps) throws Exception {
		server = new ReplyServer().reply("GetTracking", String.format(DeviceTrackingTest.TRACK, "22.5", gps));
		controller = Robolectric.buildActivity(DeviceTrackingG.class, LoggedIn.tracking(model, 1)).setup();
		screen = controller.get();
		map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
		idleUntil(() -> map.getMarkers().size() == 1);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The fix shares the car's longitude of 114.0, so only the latitude sets the distance;
	 * idleUntil with a true condition just idles the looper once.
	 */
	private void fix(double lat) {
		Location location = new Location("gps");
		location.setLatitude(lat);
		location.setLongitude(114.0);
		screen.onMyLocationChange(location);
		idleUntil(() -> true);
	}

	@Test
	public void pollsEverySecondWithMyLocationOn() throws Exception {
		open(0, 1);
		server.assertAsked("GetTracking", "DeviceID=3", "Model=0", "TimeZones=8", "MapType=Google", "Language=en");
		assertTrue(map.isMyLocationEnabled());
		// The countdown label can only reach this text if the screen ticks it on the main looper.
		idleUntil(() -> text(R.id.textView_timeout).equals("Refresh in 14 s"));
		controller.pause();
		assertFalse(map.isMyLocationEnabled());
		// Idling after 100 ms runs anything already queued, so the baseline read next is final and
		// any change over the 1.5 s after it would be a tick scheduled after the pause.
		Thread.sleep(100);
		idleUntil(() -> true);
		String paused = text(R.id.textView_timeout);
		Thread.sleep(1500);
		idleUntil(() -> true);
		assertEquals(paused, text(R.id.textView_timeout));
	}

	@Test
	public void oneMarkerWithItsStatusWindowFollowsTheDevice() throws Exception {
		open(0, 1);
		Marker car = map.getMarkers().get(0);
		// Speed "36" is shown as 36.0Km/h, and course "90" falls in CaseData sector (90 + 22) / 45
		// % 8 = 2, which is East.
		assertEquals("Car GPS Moving 30\n10:21\nSpeed:36.0Km/h  Course:East", car.getTitle());
		assertEquals(car.getTitle(), text(R.id.textcache));
		assertEquals(22.5, map.getCameraPosition().target.latitude, 1e-9);
		// A second reply must move the same marker to 22.6 rather than add another one.
		screen.onWebServiceReceive("GetTracking", 0, String.format(DeviceTrackingTest.TRACK, "22.6", 1));
		idleUntil(() -> car.getPosition().latitude == 22.6);
		assertEquals(1, map.getMarkers().size());
	}

	@Test
	public void addressFromTheGeocoder() throws Exception {
		open(0, 1);
		idleUntil(() -> text(R.id.textView_address).equals("Car:Road 22.5"));
	}

	@Test
	public void myLocationFramesBothAndDrawsTheDistance() throws Exception {
		open(0, 1);
		fix(22.502);
		// The camera centres midway between car and user: (22.5 + 22.502) / 2 = 22.501.
		assertEquals(22.501, map.getCameraPosition().target.latitude, 1e-9);
		// 0.002 degrees of latitude is about 222 m; the next fix, 0.0225 degrees off, is about 2.5
		// km and reads as 2km.
		assertEquals("Distance between you and the car: 222m", text(R.id.textView_distance));
		fix(22.5225);
		assertEquals("Distance between you and the car: 2km", text(R.id.textView_distance));
		List<Polyline> lines = map.getPolylines();
		// After two fixes the map holds two polylines: the older one is hidden, and the newer
		// green one of width 5 ends at the latest fix.
		assertEquals(2, lines.size());
		assertFalse(lines.get(0).isVisible());
		assertTrue(lines.get(1).isVisible());
		assertEquals(0xFF00FF33, lines.get(1).getColor());
		assertEquals(5f, lines.get(1).getWidth(), 0);
		assertEquals(22.5225, lines.get(1).getPoints().get(1).latitude, 1e-9);
		// 30 degrees of latitude away, the distance row is hidden.
		fix(52.5);
		assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_distance).getVisibility());
	}

	@Test
	public void nearbyWithoutGpsPutsTheCarNearTheUser() throws Exception {
		// With isGPS 0, a user fix 222 m away reads as nearby, and the marker is moved to within
		// 0.0001 degrees of the user.
		open(0, 0);
		fix(22.502);
		assertEquals("The car is nearby", text(R.id.textView_distance));
		idleUntil(() -> Math.abs(map.getMarkers().get(0).getPosition().latitude - 22.502) <= 0.0001);
	}

	@Test
	public void mapControls() throws Exception {
		open(0, 1);
		// The locate-me button centres on the user fix, the watch button returns to the car, and
		// the checkbox toggles between satellite and normal.
		fix(22.6);
		screen.findViewById(R.id.btn_mlocat).performClick();
		assertEquals(22.6, map.getCameraPosition().target.latitude, 1e-9);
		screen.findViewById(R.id.btn_watchlocat).performClick();
		assertEquals(22.5, map.getCameraPosition().target.latitude, 1e-9);
		screen.findViewById(R.id.checkBox_maptype).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		screen.findViewById(R.id.checkBox_maptype).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
	}

	@Test
	public void refreshAsksTheDeviceForModels150And155() throws Exception {
		open(155, 1);
		// Models 150 and 155 send a CR command instead of fetching; reply -1 gives a toast, and
		// assertToasts then checks the other replies.
		server.reply("SendCommandByAPP", "-1");
		screen.findViewById(R.id.button_refresh).performClick();
		server.assertAsked("SendCommandByAPP", "CommandType=CR", "Model=155");
		idleUntil(() -> "The device does not exist".equals(ShadowToast.getTextOfLatestToast()));
		DeviceTrackingTest.assertToasts(screen);
	}

	@Test
	public void refreshFetchesAtOnceForOtherModels() throws Exception {
		open(0, 1);
		screen.findViewById(R.id.button_refresh).performClick();
		// For other models, a refresh makes a second GetTracking request.
		idleUntil(() -> server.count("GetTracking") == 2);
	}

	/**
	 * Makes the fragment report no map; instrumentedPackages lets Robolectric shadow a class from
	 * the gms maps package.
	 */
	@Implements(SupportMapFragment.class)
	public static class NoMap {
		@Implementation
		protected GoogleMap getMap() {
			return null;
		}
	}

	@Test
	@Config(shadows = NoMap.class, instrumentedPackages = "com.google.android.gms.maps")
	public void runsWithoutAMap() throws Exception {
		server = new ReplyServer();
		controller = Robolectric.buildActivity(DeviceTrackingG.class, LoggedIn.tracking(0, 1)).setup();
		controller.get().findViewById(R.id.checkBox_maptype).performClick();
	}

	@Test
	public void backClosesTheScreen() throws Exception {
		open(0, 1);
		screen.findViewById(R.id.button_back).performClick();
		assertTrue(screen.isFinishing());
	}
}
