/*
 * Dialog button handler that cancels the clicked dialog, which also runs any cancel listener set
 * on that dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class ViewActivityCancelListener implements DialogInterface.OnClickListener {
	final LiveTrackingDataUnitViewActivity activity;

	ViewActivityCancelListener(LiveTrackingDataUnitViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
