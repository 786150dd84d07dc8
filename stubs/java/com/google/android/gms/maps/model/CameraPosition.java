package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
