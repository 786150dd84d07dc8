package com.baidu.location;

/**
 * Stand-in for the Baidu map and location SDK, which cannot be had here: only the members that the
 * project calls.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
