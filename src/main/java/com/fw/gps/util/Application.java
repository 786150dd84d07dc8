package com.fw.gps.util;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

import org.json.JSONArray;

/**
 * Holds what the screens share: the Baidu map manager, created by the first map screen, and the
 * device list of the logged-in user.
 */
public class Application extends android.app.Application {
	private static final JSONArray deviceList = new JSONArray();

	public BMapManager mBMapManager = null;

	/**
	 * The cached device list, one {"id":…, "model":…} object per device; empty until the login
	 * fills it.
	 */
	public static JSONArray GetDeviceListArray() {
		return deviceList;
	}

	public static class MyGeneralListener implements MKGeneralListener {
	}
}
