// Stand-in for Google Play services' ActivityRecognitionResult, not the real library. A result travels
// in an intent extra (EXTRA_RESULT): the stand-in ActivityRecognitionClient puts it there, and
// a test may do the same.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {

	public static final String EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult";

	/**
	 * Only the most probable activity is kept; the real result also lists every probable one.
	 */
	private final DetectedActivity mostProbableActivity;

	public ActivityRecognitionResult(DetectedActivity mostProbableActivity) {
		this.mostProbableActivity = mostProbableActivity;
	}

	public static boolean hasResult(Intent intent) {
		return intent != null && intent.hasExtra(EXTRA_RESULT);
	}

	/** Null when the intent carries none. */
	public static ActivityRecognitionResult extractResult(Intent intent) {
		return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
	}

	public DetectedActivity getMostProbableActivity() {
		return mostProbableActivity;
	}
}
