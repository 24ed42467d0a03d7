/*
 * Dialog button handler whose click does nothing, leaving the dialog's own button handling as the
 * only effect.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final LiveTrackingActivity activity;
	
	NoOpDialogListener(LiveTrackingActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
