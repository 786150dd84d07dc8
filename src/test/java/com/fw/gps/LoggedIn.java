package com.fw.gps;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.fw.gps.mk.R;
import com.fw.gps.mk.activity.Home;

import com.fw.gps.util.Application;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a login leaves behind: the selected device in the AppData preferences and, for login type 0,
 * the device list with its model (otherwise the saved model).
 */
public class LoggedIn {
	public static void device(int id, String name, int loginType, int model, int mapType) throws JSONException {
		while (Application.GetDeviceListArray().length() > 0)
			Application.GetDeviceListArray().remove(0);
		if (loginType == 0)
			Application.GetDeviceListArray().put(new JSONObject().put("id", id + 1).put("model", 0))
					.put(new JSONObject().put("id", id).put("model", model));
		RuntimeEnvironment.getApplication().getSharedPreferences("AppData", Context.MODE_PRIVATE).edit()
				.putInt("SelectedDevice", id).putString("SelectedDeviceName", name).putInt("LoginType", loginType)
				.putInt("SelectedDeviceModel", loginType == 0 ? 0 : model).putInt("MapType", mapType)
				.putString("TimeZone", "8").putString("AlarmSet", "1,2").commit();
	}

	/** Logs in with device 3, "Car", and taps Home's Tracking button: the intent that it starts. */
	public static Intent tracking(int model, int mapType) throws JSONException {
		device(3, "Car", 0, model, mapType);
		Home home = Robolectric.buildActivity(Home.class).setup().pause().get();
		ViewGroup grid = home.findViewById(R.id.home_tableLayout_left);
		((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
		return shadowOf(home).getNextStartedActivity();
	}
}
