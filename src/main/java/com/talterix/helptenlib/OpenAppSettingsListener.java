/*
 * Button handler that opens AppSettingsActivity from the login screen, using the owning
 * LoginActivity as the context for the intent.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

class OpenAppSettingsListener implements View.OnClickListener {
	final LoginActivity activity;
	OpenAppSettingsListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// app settings
		Intent intent = new Intent(activity, AppSettingsActivity.class);
		activity.startActivity(intent);
	}
}
