package com.baidu.location;

/**
 * Stand-in for the Baidu map and location SDK, which cannot be had here: only the members that the
 * project calls.
 */
public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
