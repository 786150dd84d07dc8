package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps, which cannot be had here: only the members that the project calls.
 * A camera move: to a point, optionally at a zoom, or to frame bounds with a padding in pixels.
 */
public class CameraUpdate {
	private final LatLng target;
	private final Float zoom;
	private final LatLngBounds bounds;
	private final int padding;

	CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
		this.padding = padding;
	}

	/**
	 * The camera after this move. Bounds are centred and framed at the largest zoom at which their
	 * span fits the map view less the padding, where zoom z shows 360 degrees in 256 * 2^z pixels.
	 */
	CameraPosition apply(CameraPosition current, View view) {
		if (bounds == null)
			return new CameraPosition(target, zoom != null ? zoom : current.zoom);
		LatLng sw = bounds.southwest, ne = bounds.northeast;
		double span = Math.max(ne.latitude - sw.latitude, ne.longitude - sw.longitude);
		int size = Math.max(Math.min(view.getWidth(), view.getHeight()) - 2 * padding, 1);
		double fit = span > 0 ? Math.log(size * 360 / (256 * span)) / Math.log(2) : 21;
		return new CameraPosition(new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2),
				(float) Math.max(2, Math.min(21, fit)));
	}
}
