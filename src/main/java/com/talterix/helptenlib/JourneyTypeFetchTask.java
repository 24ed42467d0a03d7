package com.talterix.helptenlib;

import android.content.Context;
import android.os.AsyncTask;

class JourneyTypeFetchTask extends AsyncTask {

	final JourneyTypeActivity activity;
	
	JourneyTypeFetchTask(JourneyTypeActivity activity) {
		super();
		this.activity = activity;
	}
	/**
	 * Runs on the background thread. args[0] must be a Context and args[1] a String.
	 */
	protected ApiRequest fetchTypes(final Object... args) {
		ApiRequest request = AppState.createRequest((Context)args[0], (String)args[1]);
		// the service is asked here, off the UI thread
		AppState.parseStatus(request);
		return request;
	}

	/**
	 * Runs on the UI thread after the fetch, so applyJourneyType may touch views.
	 */
	protected void applyTypes(final ApiRequest request) {
		activity.applyJourneyType();
	}

	@Override
	protected Object doInBackground(final Object... args) {
		return fetchTypes(args);
	}

	@Override
	protected void onPostExecute(final Object result) {
		applyTypes((ApiRequest)result);
	}
}
