// Stand-in for the Google Maps add-on's MapView (com.google.android.maps), not the real library.
// It keeps the centre, the zoom level and the overlays, and draws the overlays over a blank
// background (no map tiles) in the Web Mercator projection at the current zoom. Built-in zoom
// controls are platform ZoomControls at the bottom of the view.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = MapController.MIN_ZOOM;
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private ZoomControls zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		// No API key is read and the host need not be a MapActivity, both of which the real
		// constructor requires.
		super(context, attrs);
		setWillNotDraw(false);
	}

	public MapController getController() {
		return controller;
	}

	/** The overlays, drawn in list order; callers add to and remove from this list. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.zoomIn();
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					controller.zoomOut();
				}
			});
			addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		} else if (!on && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	/** Places a map point in this view's pixels, the centre being the middle of the view. */
	public Point toPixels(GeoPoint point, Point out) {
		// The real MapView has no toPixels; this stands in for its getProjection().toPixels.
		double worldSize = 256.0 * (1 << zoomLevel);
		out.x = (int) Math.round(getWidth() / 2.0 + (mercatorX(point) - mercatorX(center)) * worldSize);
		out.y = (int) Math.round(getHeight() / 2.0 + (mercatorY(point) - mercatorY(center)) * worldSize);
		return out;
	}

	/** 0 at longitude -180, 1 at +180. */
	private static double mercatorX(GeoPoint point) {
		return (point.getLongitudeE6() / 1E6 + 180.0) / 360.0;
	}

	/** 0 at the top of the Mercator square, 1 at its bottom. */
	private static double mercatorY(GeoPoint point) {
		double latitude = Math.toRadians(point.getLatitudeE6() / 1E6);
		return (1.0 - Math.log(Math.tan(latitude) + 1.0 / Math.cos(latitude)) / Math.PI) / 2.0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this);
		}
	}
}
