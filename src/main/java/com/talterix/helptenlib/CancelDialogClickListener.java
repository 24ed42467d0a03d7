/*
 * Closes a dialog by cancelling it when its button is pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, final int id) {
		dialog.cancel();
	}
}
