/*
 * Closes a LiveTrackingActivity launch-error dialog. The activity reference is only stored, and
 * cancel also triggers any cancel listener registered on the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

/**
 * Button handler that only cancels the dialog it is attached to.
 */
class LiveNavigonLaunchErrorOkListener implements DialogInterface.OnClickListener {
	final LiveTrackingActivity activity;
	LiveNavigonLaunchErrorOkListener(LiveTrackingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
