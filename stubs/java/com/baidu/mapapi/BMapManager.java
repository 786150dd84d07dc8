package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map and location SDK, which cannot be had here: only the members that the
 * project calls.
 */
public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
