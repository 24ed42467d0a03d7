package com.talterix.helptenlib;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;

/**
 * Sends the registration details; the result is the response, null when the request failed.
 *
 */
class UserRegistrationTask extends AsyncTask<Void, Void, HttpResponse> {

	final UserRegistrationActivity activity;
	
	UserRegistrationTask(UserRegistrationActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected HttpResponse doInBackground(Void... params) {
		activity.submitRegistration();
		return activity.response;
	}
}
