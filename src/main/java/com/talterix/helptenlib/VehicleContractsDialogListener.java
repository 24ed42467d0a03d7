/*
 * Cancels the alert shown when vehicle data could not be loaded, whichever button index is
 * pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class VehicleContractsDialogListener implements
		DialogInterface.OnClickListener {
	
	final VehicleContractsTask owner;

	VehicleContractsDialogListener(VehicleContractsTask task) { 
		 
		owner = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) { 
		
		dialog.cancel();		
	}  	
}
