/*
 * The error dialog that VehiclesTask shows uses this as its OK handler; the task reference is
 * stored, and the click only cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

/**
 * Dismisses the vehicles error dialog when OK is pressed.
 */
class VehiclesErrorListener implements DialogInterface.OnClickListener {

	final VehiclesTask owner;

	VehiclesErrorListener(VehiclesTask task) {
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
