/*
 * Starts MessageWriteActivity from the new message screen without finishing it, so when
 * SendClickListener finishes the write screen, the new message screen is shown again.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the write new message screen.
 */
class OpenWriteClickListener implements View.OnClickListener {

	final MessageNewActivity activity;

	OpenWriteClickListener(MessageNewActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageWriteActivity.class);
		activity.startActivity(intent);
	}
}
