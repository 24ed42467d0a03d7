/*
 * Handles an auth-token request result. If the account manager needs user interaction, its intent
 * is launched from the activity. If a token came back, it is saved and calendar events are loaded.
 * Any exception is logged and swallowed.
 */
package com.talterix.helptenlib;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

class AuthResultCallback implements AccountManagerCallback<Bundle> {

	final TalterixActivity activity;
	
	AuthResultCallback(TalterixActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		try {
			Bundle bundle = future.getResult();
			if (bundle.containsKey(AccountManager.KEY_INTENT)) {
				Intent intent = bundle.getParcelable(AccountManager.KEY_INTENT);
				// Clearing FLAG_ACTIVITY_NEW_TASK keeps the prompt in the caller's task, so its
				// result can come back through startActivityForResult with request code 0.
				intent.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivityForResult(intent, 0);
			} else if (bundle.containsKey(AccountManager.KEY_AUTHTOKEN)) {
				activity.saveAuthToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
				activity.loadCalendarEvents();
			}
		} catch (Exception e) {
			Log.e("CalendarEvents", e.getMessage(), e);
		}
	}
}
