/*
 * Runs service.checkServerReachable on an AsyncTask worker thread; it reports no progress and
 * returns no result to the caller.
 */
package com.talterix.helptenlib;

import android.os.AsyncTask;

class RegistrationCheckTask extends AsyncTask<Void, Void, Void> {
	final LiveTrackingService service;
	RegistrationCheckTask(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		service.checkServerReachable();
		return null;
	}
}
