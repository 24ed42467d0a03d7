/*
 * Closes the terms-not-agreed alert by cancelling it when OK is pressed, leaving the registration
 * screen open.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class TermsNotAgreedOkListener implements DialogInterface.OnClickListener {

	final UserRegistrationClickListener parent;
	
	/**
	 * Construct.
	 */
	TermsNotAgreedOkListener(UserRegistrationClickListener clickListener) {
		
		this.parent = clickListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
