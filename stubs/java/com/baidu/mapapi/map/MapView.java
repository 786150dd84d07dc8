package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK, which cannot be had here: only the members that the project calls.
 * It keeps the map's state (centre, zoom from 3 to 19, satellite flag, overlays and the views
 * placed on it) and draws no map. A placed view stands with its bottom centre at its point, shifted
 * by its x and y pixels; zoom z shows 360 degrees in 256 * 2^z pixels.
 */
public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapStatusChangeListener statusListener;
	private boolean satellite;
	GeoPoint center = new GeoPoint(0, 0);
	float zoom = 12;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE8E4D8);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		double scale = 256 * Math.pow(2, zoom) / 360e6;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = (LayoutParams) child.getLayoutParams();
			GeoPoint point = params.point != null ? params.point : center;
			int x = (right - left - child.getMeasuredWidth()) / 2 + params.x
					+ (int) ((point.getLongitudeE6() - center.getLongitudeE6()) * scale);
			int y = (bottom - top) / 2 + params.y - (int) ((point.getLatitudeE6() - center.getLatitudeE6()) * scale);
			child.layout(x, y - child.getMeasuredHeight(), x + child.getMeasuredWidth(), y);
		}
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
	}

	public void showScaleControl(boolean show) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void regMapStatusChangeListener(MKMapStatusChangeListener listener) {
		statusListener = listener;
	}

	void statusChanged() {
		requestLayout();
		if (statusListener != null)
			statusListener.onMapStatusChange(new MKMapStatus());
	}

	public void refresh() {
		invalidate();
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public float getZoomLevel() {
		return zoom;
	}

	public int getMaxZoomLevel() {
		return 19;
	}

	public int getMinZoomLevel() {
		return 3;
	}

	/**
	 * The largest zoom at which the box from left-bottom to right-top fits in a 256-pixel tile,
	 * where zoom z shows 360 / 2^z degrees.
	 */
	public float getZoomToBound(GeoPoint leftBottom, GeoPoint rightTop) {
		double span = Math.max(rightTop.getLatitudeE6() - leftBottom.getLatitudeE6(),
				rightTop.getLongitudeE6() - leftBottom.getLongitudeE6()) / 1e6;
		if (span <= 0)
			return getMaxZoomLevel();
		double zoom = Math.floor(Math.log(360 / span) / Math.log(2));
		return (float) Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoom));
	}

	public void setSatellite(boolean on) {
		satellite = on;
	}

	public boolean isSatellite() {
		return satellite;
	}

	public void destroy() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	/** Where a view stands on the map: at a point, shifted by x and y pixels. */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		public GeoPoint point;
		public int x;
		public int y;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, Gravity.CENTER);
			this.point = point;
		}
	}
}
