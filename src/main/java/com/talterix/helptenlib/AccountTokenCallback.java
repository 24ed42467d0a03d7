/*
 * Handles the result of an account manager request by storing the returned account name and auth
 * token on the activity. It then runs a RefreshTask and waits for it. A user cancel is ignored
 * silently, while authenticator and I/O failures are logged.
 */
package com.talterix.helptenlib;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

class AccountTokenCallback implements AccountManagerCallback<Bundle> {
	
	final TalterixActivity activity;
	
	AccountTokenCallback(TalterixActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run(AccountManagerFuture<Bundle> future) {
		try {
			Bundle bundle = future.getResult();
			// Bundle.getString gives null for a missing key, and that null is saved as is.
			activity.saveAccountName(bundle.getString(AccountManager.KEY_ACCOUNT_NAME));
			activity.saveAuthToken(bundle.getString(AccountManager.KEY_AUTHTOKEN));
			try {
				// get() blocks the thread running this callback until loadCalendarEvents finishes
				// in the background.
				new RefreshTask(activity).execute().get();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		} catch (OperationCanceledException e) {
			// user canceled
		} catch (AuthenticatorException e) {
			Log.e("CalendarEvents", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("CalendarEvents", e.getMessage(), e);
		}
	}
}
