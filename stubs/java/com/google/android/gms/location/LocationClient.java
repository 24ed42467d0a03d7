// Stand-in for Google Play services' LocationClient, not the real library. Location updates come from
// Android's own LocationManager: the request's priority picks the provider and quality, its interval
// and fastest interval go into the platform request, and fixes are delivered on the main thread.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class LocationClient extends Client {

	private final Map<LocationListener, android.location.LocationListener> listeners =
			new HashMap<LocationListener, android.location.LocationListener>();

	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}

	/** A second request for the same listener replaces the first. */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		// Works before connect() completes, where the real client throws IllegalStateException.
		removeLocationUpdates(listener);
		String provider;
		int quality;
		// One platform provider per priority, where the real client fuses sources; any other value
		// listens passively.
		switch (request.priority) {
			case LocationRequest.PRIORITY_HIGH_ACCURACY:
				provider = LocationManager.GPS_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_HIGH_ACCURACY;
				break;
			case LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY:
				provider = LocationManager.NETWORK_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY;
				break;
			case LocationRequest.PRIORITY_LOW_POWER:
				provider = LocationManager.NETWORK_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_LOW_POWER;
				break;
			default:
				provider = LocationManager.PASSIVE_PROVIDER;
				quality = android.location.LocationRequest.QUALITY_LOW_POWER;
				break;
		}
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		listeners.put(listener, platformListener);
		// Fixes always arrive on the main thread, not on the requesting thread's looper as in the
		// real client.
		locationManager.requestLocationUpdates(provider,
				new android.location.LocationRequest.Builder(request.interval)
						.setQuality(quality)
						.setMinUpdateIntervalMillis(Math.min(request.fastestInterval, request.interval))
						.build(),
				context.getMainExecutor(), platformListener);
	}

	public void removeLocationUpdates(LocationListener listener) {
		android.location.LocationListener platformListener = listeners.remove(listener);
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
		}
	}

	/** The client's location requests end with the connection. */
	@Override
	public void disconnect() {
		for (android.location.LocationListener platformListener : listeners.values()) {
			locationManager.removeUpdates(platformListener);
		}
		listeners.clear();
		super.disconnect();
	}
}
