package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 */
public class UiSettings {
	private boolean myLocationButtonEnabled = true;
	private boolean scrollGesturesEnabled = true;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGesturesEnabled = enabled;
	}
}
