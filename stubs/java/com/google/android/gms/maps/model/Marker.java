package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 * showInfoWindow() asks the map to show the marker's info window.
 */
public class Marker {
	/** What the map does when a marker's info window is asked for. */
	public interface InfoWindowHost {
		void showInfoWindow(Marker marker);
	}

	private final InfoWindowHost host;
	private LatLng position;
	private String title;
	private BitmapDescriptor icon;
	private boolean visible = true;

	public Marker(InfoWindowHost host, MarkerOptions options) {
		this.host = host;
		position = options.position;
		title = options.title;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}
}
