/*
 * Dialog button listener that cancels the clicked dialog, so the dialog's cancel handling runs and
 * it is dismissed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener  {

	final TalterixActivity activity;
	
	CancelDialogListener(TalterixActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface di, int which) {
		di.cancel();
	}
}
