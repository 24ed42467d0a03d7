/*
 * Serves a LiveTrackingActivity launch-error dialog. Only the activity is stored, and cancel
 * closes the dialog while running any cancel listener attached to it.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

/**
 * Button handler that only cancels the dialog it is attached to.
 */
class LiveWazeLaunchErrorOkListener implements DialogInterface.OnClickListener {
	final LiveTrackingActivity activity;

	LiveWazeLaunchErrorOkListener(LiveTrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
