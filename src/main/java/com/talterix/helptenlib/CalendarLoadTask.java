/*
 * Runs the calendar query off the UI thread. The result is handed over only by assigning
 * activity.events, because doInBackground returns null.
 */
package com.talterix.helptenlib;

import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.util.DateTime;

import java.io.IOException;

/**
 * Pre-API-14 path: fills CalendarActivity.events with the coming week's events of the primary
 * Google calendar through TalterixActivity.calendarService, sorted by start time.
 */
class CalendarLoadTask extends AsyncTask<Void, Void, Void> {

	final CalendarActivity activity;

	CalendarLoadTask(CalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... notUsed) {
		long start = System.currentTimeMillis();
		// One week in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000. The 1000L makes the
		// product a long.
		long oneWeek = 1000L * 60 * 60 * 24 * 7;
		try {
			activity.events = TalterixActivity.calendarService.events().list("primary")
					.setTimeMin(new DateTime(start)).setTimeMax(new DateTime(start + oneWeek))
					.setSingleEvents(true)
					.setOrderBy("startTime").execute().getItems();
		} catch (IOException e) {
			// After an I/O failure, events keeps whatever value it had before, and the error is
			// only logged.
			Log.e("CalendarEvents", e.getMessage(), e);
		}
		return null;
	}
}
