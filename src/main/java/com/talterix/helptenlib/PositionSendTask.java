/*
 * Runs service.sendPosition on an AsyncTask worker thread so the call stays off the main thread;
 * it reports no progress and returns no result.
 */
package com.talterix.helptenlib;

import android.os.AsyncTask;

class PositionSendTask extends AsyncTask<Void, Void, Void> {
	final LiveTrackingService service;
	PositionSendTask(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Sends the position in the background, and only while trackingEnabled is false.
		if(service.trackingEnabled == false) service.sendPosition();
		return null;
	}
}
