/*
 * Starts MessageNewActivity from the messaging screen with an explicit intent and does not finish
 * the messaging screen, so it stays underneath and is shown again afterwards.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

/**
 * Opens the new message screen from the messaging screen.
 */
class NewMessageClickListener implements View.OnClickListener {

	final MessagingActivity activity;

	NewMessageClickListener(MessagingActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, MessageNewActivity.class);
		activity.startActivity(intent);
	}
}
