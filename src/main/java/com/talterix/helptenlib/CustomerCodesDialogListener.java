/*
 * Cancels the alert shown when the customer and work codes could not be loaded, whichever button
 * index is pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CustomerCodesDialogListener implements
		DialogInterface.OnClickListener {
	
	final CustomerCodesTask owner;

	CustomerCodesDialogListener(CustomerCodesTask task) { 
		 
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
		
		dialog.cancel();		
	}  	
}
