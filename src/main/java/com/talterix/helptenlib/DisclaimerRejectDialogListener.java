/*
 * Cancels the alert raised when the disclaimer is rejected, for any button; it does not finish the
 * disclaimer activity.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class DisclaimerRejectDialogListener implements
		DialogInterface.OnClickListener {
	
	final DisclaimerRejectListener owner;

	DisclaimerRejectDialogListener(DisclaimerRejectListener task) { 
		 
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
		
		dialog.cancel();
	   
	}  	
}
