package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 */
public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
	}

	public void enableCompass() {
	}

	/** Called when the user's icon is tapped; true consumes the tap. */
	protected boolean dispatchTap() {
		return false;
	}
}
