package com.fw.gps.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings that the login and the setting screens leave behind, read from the preferences
 * named AppData. Each getter reads the key named as the getter without "get".
 */
public class AppData {
	/** The action of the alert service that Home starts and stops. */
	public static final String Alert_Service = "com.fw.gps.util.AlertService";

	private static AppData instance;
	private final Context context;
	private final SharedPreferences preferences;

	private AppData(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("AppData", Context.MODE_PRIVATE);
	}

	/**
	 * One instance for the application that the context belongs to.
	 */
	public static synchronized AppData GetInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app)
			instance = new AppData(app);
		return instance;
	}

	public int getSelectedDevice() {
		return preferences.getInt("SelectedDevice", 0);
	}

	public String getSelectedDeviceName() {
		return preferences.getString("SelectedDeviceName", "");
	}

	public int getSelectedDeviceModel() {
		return preferences.getInt("SelectedDeviceModel", 0);
	}

	public int getLoginType() {
		return preferences.getInt("LoginType", 0);
	}

	public int getMapType() {
		return preferences.getInt("MapType", 0);
	}

	public String getTimeZone() {
		return preferences.getString("TimeZone", "");
	}

	public String getAlarmSet() {
		return preferences.getString("AlarmSet", "");
	}
}
