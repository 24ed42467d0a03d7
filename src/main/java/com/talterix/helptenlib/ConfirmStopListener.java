/*
 * Dialog button handler that ends the current journey and then stops live tracking on the owning
 * activity, in that order.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class ConfirmStopListener implements DialogInterface.OnClickListener {
	final LiveTrackingActivity activity;

	ConfirmStopListener(LiveTrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopJourney();
		activity.stopLiveTracking();
	}
}
