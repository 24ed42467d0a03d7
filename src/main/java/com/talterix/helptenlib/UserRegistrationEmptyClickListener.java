/*
 * Keeps a reference to the registration activity, but onClick returns at once, so clicks on its
 * view have no effect.
 */
package com.talterix.helptenlib;

import android.view.View;

/**
 * Click listener that does nothing.
 *
 */
class UserRegistrationEmptyClickListener implements View.OnClickListener {

	final UserRegistrationActivity activity;
	
	/**
	 * Construct.
	 */
	UserRegistrationEmptyClickListener(UserRegistrationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		return;
	}
}
