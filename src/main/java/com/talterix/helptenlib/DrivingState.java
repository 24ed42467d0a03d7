/*
 * Driving states the tracking service assigns; LiveTrackingHandler hands them to the activity's
 * style display.
 */
package com.talterix.helptenlib;

public enum DrivingState {
	TRACKING,
	STANDING,
	SMOOTH_DRIVING,
	SMOOTH_ACCELERATION,
	MODERATE_ACCELERATION,
	HARSH_ACCELERATION,
	SMOOTH_BRAKING,
	MODERATE_BRAKING,
	HARSH_BRAKING,
	NO_GPS_SIGNAL,
	WEAK_GPS_SIGNAL
}
