// Stand-in for Google Play services' ActivityRecognitionClient, not the real library. It tells the
// activity from the speed in Android's LocationManager fixes (the fix's own speed, else distance over
// time since the previous fix) and delivers each result as an ActivityRecognitionResult extra through
// the caller's PendingIntent. As with the real services, requested updates go on after disconnect,
// until they are removed.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

public class ActivityRecognitionClient extends Client {

	/** Speeds in m/s at and above which the user counts as in a vehicle, on a bicycle, on foot. */
	private static final float VEHICLE_SPEED = 7f;
	private static final float BICYCLE_SPEED = 3f;
	private static final float FOOT_SPEED = 0.5f;

	private static final Map<PendingIntent, LocationListener> requests = new HashMap<PendingIntent, LocationListener>();

	public ActivityRecognitionClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}

	/** A second request with the same intent replaces the first. */
	public void requestActivityUpdates(long detectionIntervalMillis, final PendingIntent callbackIntent) {
		// Google Play services' client throws IllegalStateException when asked for updates before
		// it is connected. This method checks no connection state and starts the updates at once.
		removeActivityUpdates(callbackIntent);
		final Context appContext = context.getApplicationContext();
		LocationListener listener = new LocationListener() {
			private Location previous;

			public void onLocationChanged(Location location) {
				DetectedActivity activity = detect(location, previous);
				previous = location;
				Intent result = new Intent().putExtra(ActivityRecognitionResult.EXTRA_RESULT,
						new ActivityRecognitionResult(activity));
				try {
					callbackIntent.send(appContext, 0, result);
				} catch (PendingIntent.CanceledException e) {
					removeActivityUpdates(callbackIntent);
				}
			}
		};
		requests.put(callbackIntent, listener);
		appLocationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER,
				new android.location.LocationRequest.Builder(detectionIntervalMillis)
						.setQuality(android.location.LocationRequest.QUALITY_BALANCED_POWER_ACCURACY)
						.build(),
				appContext.getMainExecutor(), listener);
	}

	public void removeActivityUpdates(PendingIntent callbackIntent) {
		LocationListener listener = requests.remove(callbackIntent);
		if (listener != null) {
			appLocationManager().removeUpdates(listener);
		}
	}

	/** The updates outlive this client, so they are held by the application's location manager. */
	private LocationManager appLocationManager() {
		return (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The type follows the speed; the confidence falls as the fix's accuracy radius grows (100 less
	 * the radius in metres), and is 0 when no speed can be had.
	 */
	static DetectedActivity detect(Location location, Location previous) {
		float speed;
		// Google Play services detects the activity from motion sensors and needs no location fix.
		// This stub needs a speed, so a first fix without one, or a fix no later than the previous
		// one, gives UNKNOWN with confidence 0.
		if (location.hasSpeed()) {
			speed = location.getSpeed();
		} else if (previous != null && location.getTime() > previous.getTime()) {
			speed = previous.distanceTo(location) * 1000f / (location.getTime() - previous.getTime());
		} else {
			return new DetectedActivity(DetectedActivity.UNKNOWN, 0);
		}
		int confidence = location.hasAccuracy()
				? Math.max(0, Math.min(100, Math.round(100 - location.getAccuracy()))) : 100;
		int type;
		if (speed >= VEHICLE_SPEED) {
			type = DetectedActivity.IN_VEHICLE;
		} else if (speed >= BICYCLE_SPEED) {
			type = DetectedActivity.ON_BICYCLE;
		} else if (speed >= FOOT_SPEED) {
			type = DetectedActivity.ON_FOOT;
		} else {
			type = DetectedActivity.STILL;
		}
		return new DetectedActivity(type, confidence);
	}
}
