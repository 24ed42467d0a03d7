/*
 * Background task that calls the activity's loadCalendarEvents off the main thread;
 * AccountTokenCallback runs it and waits on get().
 */
package com.talterix.helptenlib;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, Void> {
	
	final TalterixActivity activity;

	RefreshTask(TalterixActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... notUsed) {
		activity.loadCalendarEvents();
		return null;
	}
}
