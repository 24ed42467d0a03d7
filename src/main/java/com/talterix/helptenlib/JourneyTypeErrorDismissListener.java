/*
 * Cancels the journey-type error dialog when its OK button is pressed; nothing else follows.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class JourneyTypeErrorDismissListener implements DialogInterface.OnClickListener {
	final JourneyTypeSetTask task;
	
	JourneyTypeErrorDismissListener(JourneyTypeSetTask task) {
		this.task = task;
	}
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
