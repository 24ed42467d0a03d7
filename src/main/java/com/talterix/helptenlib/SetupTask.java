package com.talterix.helptenlib;

import android.os.AsyncTask;

public class SetupTask extends AsyncTask<Void, Void, Void> {
	
	final TalterixActivity activity;
	
	public SetupTask(TalterixActivity activity) {
		this.activity = activity;
	}
	
	// wrap async ops that take time to complete into AsyncTask
	@Override
	protected Void doInBackground(Void... notUsed) {
		// Runs ensureAuthToken off the main thread and hands no result to onPostExecute.
		activity.ensureAuthToken();
		return null;
	}
}
