package com.talterix.helptenlib;

import android.os.AsyncTask;

class ServiceJobTask extends AsyncTask<Void, Void, Void> {
	final LiveTrackingService service;
	ServiceJobTask(LiveTrackingService service) {
		this.service = service;
	}

	@Override
	protected Void doInBackground(Void... params) {
		service.checkServerReachable();
		return null;
	}
}
