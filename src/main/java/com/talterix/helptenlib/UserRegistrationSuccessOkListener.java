/*
 * When OK is pressed on the registration success alert, dismisses the alert and finishes the
 * registration activity held by the outer click listener.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class UserRegistrationSuccessOkListener implements DialogInterface.OnClickListener {

	final UserRegistrationClickListener parent;
	
	/**
	 * Construct.
	 */
	UserRegistrationSuccessOkListener(UserRegistrationClickListener clickListener) {
		
		this.parent = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		// Close the registration screen
		dialog.cancel();
		parent.activity.finish();
	}
}
