// Stand-in for Google Play services' LocationRequest, not the real library: priority, interval and
// fastest interval, which the stand-in LocationClient hands to Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {

	public static final int PRIORITY_HIGH_ACCURACY = 100;
	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
	public static final int PRIORITY_LOW_POWER = 104;

	int priority = PRIORITY_BALANCED_POWER_ACCURACY;
	long interval = 60 * 60 * 1000L;
	long fastestInterval = 10 * 60 * 1000L;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** 100 high accuracy (GPS), 102 balanced, 104 low power (network), 105 no power (passive). */
	public LocationRequest setPriority(int priority) {
		// Any value is taken, where the real setter throws IllegalArgumentException for an unknown
		// priority.
		this.priority = priority;
		return this;
	}

	/** In milliseconds. */
	public LocationRequest setInterval(long millis) {
		this.interval = millis;
		return this;
	}

	/** In milliseconds. */
	public LocationRequest setFastestInterval(long millis) {
		this.fastestInterval = millis;
		return this;
	}
}
