// Stand-in for Google Play services' ActivityRecognitionResult, not the real library. A result travels
// in an intent extra (EXTRA_RESULT): the stand-in activity recognition client (a) puts it there, and
// a test may do the same.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;

public class ActivityRecognitionResult implements Serializable {

	public static final String EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult";

	private final DetectedActivity mostProbableActivity;

	public ActivityRecognitionResult(DetectedActivity mostProbableActivity) {
		this.mostProbableActivity = mostProbableActivity;
	}

	/** hasResult */
	public static boolean a(Intent intent) {
		return intent != null && intent.hasExtra(EXTRA_RESULT);
	}

	/** extractResult: null when the intent carries none. */
	public static ActivityRecognitionResult b(Intent intent) {
		return a(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA_RESULT) : null;
	}

	/** getMostProbableActivity */
	public DetectedActivity a() {
		return mostProbableActivity;
	}
}
