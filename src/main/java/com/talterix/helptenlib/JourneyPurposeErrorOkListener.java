/*
 * Closes the journey purpose error dialog by cancelling it when its OK button is pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class JourneyPurposeErrorOkListener implements DialogInterface.OnClickListener {
	
	final JourneyPurposeSaveTask task;
	
	JourneyPurposeErrorOkListener(JourneyPurposeSaveTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
	}
}
