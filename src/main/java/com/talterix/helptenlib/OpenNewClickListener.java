/*
 * Starts MessageNewActivity from the received message screen without finishing it, so when a quick
 * reply there finishes the new screen, the user returns to the received message.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new message screen, to answer the received message with another message.
 */
class OpenNewClickListener implements View.OnClickListener {

	final MessageReceivedActivity activity;

	OpenNewClickListener(MessageReceivedActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageNewActivity.class);
		activity.startActivity(intent);
	}
}
