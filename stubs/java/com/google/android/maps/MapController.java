// Stand-in for the Google Maps add-on's MapController (com.google.android.maps), not the real library:
// moves and zooms the stand-in MapView it belongs to.
package com.google.android.maps;

public class MapController {

	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/** With no tiles to pan over, the map moves to the point at once. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	/** Returns the zoom level set, held within 1..21. */
	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
		mapView.invalidate();
		return mapView.zoomLevel;
	}

	/** One level in; false when already at the closest. */
	public boolean zoomIn() {
		int before = mapView.zoomLevel;
		return setZoom(before + 1) != before;
	}

	/** One level out; false when already at the farthest. */
	public boolean zoomOut() {
		int before = mapView.zoomLevel;
		return setZoom(before - 1) != before;
	}
}
