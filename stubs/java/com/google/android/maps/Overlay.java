// Stand-in for the Google Maps add-on's Overlay (com.google.android.maps), not the real library:
// something the stand-in MapView draws over the map, in the order of its overlay list.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * The real draw also takes a shadow flag.
 */
public abstract class Overlay {

	/** Draws this overlay on the map's canvas; MapView.toPixels places map points. */
	public abstract void draw(Canvas canvas, MapView mapView);
}
