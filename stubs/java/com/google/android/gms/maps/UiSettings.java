package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 */
public class UiSettings {
	public void setMyLocationButtonEnabled(boolean enabled) {
	}

	public void setScrollGesturesEnabled(boolean enabled) {
	}
}
