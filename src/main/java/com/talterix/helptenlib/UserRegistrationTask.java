package com.talterix.helptenlib;

import android.os.AsyncTask;

/**
 * Sends the registration details.
 *
 */
class UserRegistrationTask extends AsyncTask<Void, Void, Void> {

	final UserRegistrationActivity activity;
	
	UserRegistrationTask(UserRegistrationActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		activity.submitRegistration();
		return null;
	}
}
