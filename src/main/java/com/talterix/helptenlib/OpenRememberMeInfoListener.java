/*
 * Button handler on the login screen that opens RememberMeInfoActivity, using the owning
 * LoginActivity as the context for the intent.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

class OpenRememberMeInfoListener implements View.OnClickListener {
	final LoginActivity activity;
	OpenRememberMeInfoListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// "Remember Me" - Information
		Intent intent = new Intent(activity, RememberMeInfoActivity.class);
		activity.startActivity(intent);
	}
}
