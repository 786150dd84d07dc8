package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 */
public class Polyline {
	private final PolylineOptions options;
	private boolean visible = true;

	public Polyline(PolylineOptions options) {
		this.options = options;
	}

	public List<LatLng> getPoints() {
		return options.points;
	}

	public int getColor() {
		return options.color;
	}

	public float getWidth() {
		return options.width;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
