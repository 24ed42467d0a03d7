/*
 * Dismisses an alert when OK is pressed. It serves both the faulty input alert and the failed
 * registration alert, leaving the form open.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class UserRegistrationInputErrorOkListener implements DialogInterface.OnClickListener {

	final UserRegistrationClickListener parent;
	
	/**
	 * Construct.
	 */
	UserRegistrationInputErrorOkListener(UserRegistrationClickListener clickListener) {
		
		this.parent = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
