package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
