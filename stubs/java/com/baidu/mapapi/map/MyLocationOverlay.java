package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 */
public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private boolean compass;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void enableCompass() {
		compass = true;
	}

	/** Called when the user's icon is tapped; true consumes the tap. */
	protected boolean dispatchTap() {
		return false;
	}
}
