// Stand-in for Google Play services' LocationRequest, not the real library: priority, interval and
// fastest interval, which the stand-in location client (e) hands to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {

	static final int PRIORITY_HIGH_ACCURACY = 100;
	static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	int priority = PRIORITY_BALANCED_POWER_ACCURACY;
	long interval = 60 * 60 * 1000L;
	long fastestInterval = 10 * 60 * 1000L;

	/** create */
	public static LocationRequest a() {
		return new LocationRequest();
	}

	/** setPriority: 100 high accuracy (GPS), 102 balanced, 104 low power (network), 105 no power (passive). */
	public LocationRequest a(int priority) {
		this.priority = priority;
		return this;
	}

	/** setInterval in milliseconds */
	public LocationRequest a(long millis) {
		this.interval = millis;
		return this;
	}

	/** setFastestInterval in milliseconds */
	public LocationRequest b(long millis) {
		this.fastestInterval = millis;
		return this;
	}
}
