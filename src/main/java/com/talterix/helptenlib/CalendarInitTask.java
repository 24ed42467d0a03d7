/*
 * Background task that builds the shared Calendar client and fills static fields on
 * TalterixActivity: preferences, the saved account name and token, the HTTP client log level and a
 * GoogleAccountManager. The client's requests get their authorization header from
 * AuthRequestInitializer, which reads the token loaded here.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.AsyncTask;

import java.util.logging.Logger;

class CalendarInitTask extends AsyncTask<Void, Void, Void> {
	
	final TalterixActivity activity;
	
	CalendarInitTask(TalterixActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Builds the shared calendar service and loads the saved account name and token into static
	 * fields of TalterixActivity.
	 */
	protected Void initCalendarService(Void... notUsed) {
		// The credential initializer argument is null, because authorization is supplied by
		// AuthRequestInitializer through setHttpRequestInitializer.
		TalterixActivity.calendarService = new com.google.api.services.calendar.Calendar.Builder(activity.httpTransport, activity.jsonFactory, null)
				.setApplicationName("Roadbook")
				.setHttpRequestInitializer(new AuthRequestInitializer(this))
				.setGoogleClientRequestInitializer(new com.google.api.client.googleapis.services.json.CommonGoogleJsonClientRequestInitializer("YOUR_API_KEY"))
				.build();
		// get instances of ordinary preferences
		TalterixActivity.preferences = activity.getPreferences(Activity.MODE_PRIVATE);
		// Both values are null when nothing has been saved under these keys yet.
		TalterixActivity.accountName = TalterixActivity.preferences.getString("accountName", null);
		TalterixActivity.authToken = TalterixActivity.preferences.getString("authToken", null);
		// Sets how much the Google HTTP client logs, using the level the activity chooses.
		Logger.getLogger("com.google.api.client").setLevel(TalterixActivity.logLevel);
		TalterixActivity.accountManager = new com.google.api.client.googleapis.extensions.android.accounts.GoogleAccountManager(activity);
		return null;
	}

	@Override
	protected Void doInBackground(Void... notUsed) {
		// initCalendarService takes varargs, so it can be called here with no arguments.
		return initCalendarService();
	}
}
