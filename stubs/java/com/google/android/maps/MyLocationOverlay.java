// Stand-in for the Google Maps add-on's MyLocationOverlay (com.google.android.maps), not the real
// library. While enabled it follows the user's location through Android's LocationManager (every
// enabled provider but the passive one, starting from the newest last known fix) and draws it as a
// blue dot.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private static final long UPDATE_INTERVAL = 1000;

	private final MapView mapView;
	private final LocationManager locationManager;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Location lastFix;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		paint.setColor(Color.BLUE);
	}

	/** Starts following the location; false when no provider is enabled. */
	public boolean enableMyLocation() {
		boolean enabled = false;
		for (String provider : locationManager.getProviders(true)) {
			if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				continue;
			}
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null && (lastFix == null || last.getTime() > lastFix.getTime())) {
				onLocationChanged(last);
			}
			locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0, this, Looper.getMainLooper());
			enabled = true;
		}
		return enabled;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	/** The last fix as a map point, null before the first one. */
	public GeoPoint getMyLocation() {
		if (lastFix == null) {
			return null;
		}
		return new GeoPoint((int) (lastFix.getLatitude() * 1E6), (int) (lastFix.getLongitude() * 1E6));
	}

	@Override
	public void onLocationChanged(Location location) {
		lastFix = location;
		mapView.postInvalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		GeoPoint myLocation = getMyLocation();
		if (myLocation != null) {
			Point pixel = mapView.toPixels(myLocation, new Point());
			float radius = 8 * mapView.getResources().getDisplayMetrics().density;
			// Only a plain dot; the real overlay also draws the fix's accuracy circle.
			canvas.drawCircle(pixel.x, pixel.y, radius, paint);
		}
	}
}
