// Stand-in for Google Play services' ConnectionResult, not the real library. Written for this app from
// its callers: the error code of a failed connect and, where the user can mend the cause, a resolution
// that opens the device's location settings.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	/** No location service on this device. */
	public static final int SERVICE_MISSING = 1;
	/** The location service is there but switched off. */
	public static final int SERVICE_DISABLED = 3;

	private final int errorCode;
	private final PendingIntent resolution;

	/**
	 * A switched-off location service can be resolved in the location settings; a missing one can't.
	 */
	public ConnectionResult(Context context, int errorCode) {
		this.errorCode = errorCode;
		// In Google Play services, error 3 means Play services itself is disabled. This stub ties
		// it to switched-off location and builds the location-settings resolution itself.
		if (errorCode == SERVICE_DISABLED) {
			resolution = PendingIntent.getActivity(context, 0,
					new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
		} else {
			resolution = null;
		}
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	/** The result comes back to the activity's onActivityResult. */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (resolution != null) {
			activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
		}
	}

	public int getErrorCode() {
		return errorCode;
	}
}
