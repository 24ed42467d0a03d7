// Stand-in for Google Play services' location client (com.google.android.gms.location.e), not the real
// library. Location updates come from Android's own LocationManager: the request's priority picks the
// provider and quality, its interval and fastest interval go into the platform request, and fixes are
// delivered on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class e extends Client {

	private final Map<f, LocationListener> listeners = new HashMap<f, LocationListener>();

	public e(Context context, com.google.android.gms.common.c callbacks,
			com.google.android.gms.common.d failedListener) {
		super(context, callbacks, failedListener);
	}

	/** requestLocationUpdates: a second request for the same listener replaces the first. */
	public void a(LocationRequest request, final f listener) {
		a(listener);
		String provider;
		int quality;
		switch (request.priority) {
			case LocationRequest.PRIORITY_HIGH_ACCURACY:
				provider = LocationManager.GPS_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_HIGH_ACCURACY;
				break;
			case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
				provider = LocationManager.NETWORK_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY;
				break;
			case 104:
				provider = LocationManager.NETWORK_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_LOW_POWER;
				break;
			default:
				provider = LocationManager.PASSIVE_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_LOW_POWER;
				break;
		}
		LocationListener platformListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				listener.a(location);
			}
		};
		listeners.put(listener, platformListener);
		locationManager.requestLocationUpdates(provider,
				new android.location.LocationRequest.Builder(request.interval)
						.setQuality(quality)
						.setMinUpdateIntervalMillis(Math.min(request.fastestInterval, request.interval))
						.build(),
				context.getMainExecutor(), platformListener);
	}

	/** removeLocationUpdates */
	public void a(f listener) {
		LocationListener platformListener = listeners.remove(listener);
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
		}
	}

	/** disconnect: the client's location requests end with the connection. */
	@Override
	public void b() {
		for (LocationListener platformListener : listeners.values()) {
			locationManager.removeUpdates(platformListener);
		}
		listeners.clear();
		super.b();
	}
}
