package com.talterix.helptenlib;

import android.os.AsyncTask;

class LocationSetupTask extends AsyncTask<Void, Void, Void> {
	final LiveTrackingService service;
	LocationSetupTask(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Sends the position in the background, and only while trackingEnabled is false.
		if(service.trackingEnabled == false) service.sendPosition();
		return null;
	}
}
