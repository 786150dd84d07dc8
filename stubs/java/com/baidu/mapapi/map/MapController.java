package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 * Moves the map: each change is kept by the MapView and told to its status listener.
 */
public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void enableClick(boolean enable) {
	}

	/** Zoom is clamped to the map's range. */
	public void setZoom(float zoom) {
		mapView.zoom = Math.max(mapView.getMinZoomLevel(), Math.min(mapView.getMaxZoomLevel(), zoom));
		mapView.statusChanged();
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.statusChanged();
	}
}
