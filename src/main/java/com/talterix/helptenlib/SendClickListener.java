/*
 * Reads the EditText's text at the moment of the click, not when the listener is built. It stores
 * that text through MessageDatabase as an own message and then finishes the write screen.
 */
package com.talterix.helptenlib;

import android.view.View;
import android.widget.EditText;

/**
 * Records the typed text as the user's own message and closes the write screen.
 */
class SendClickListener implements View.OnClickListener {

	final MessageWriteActivity activity;
	final EditText messageText;

	SendClickListener(MessageWriteActivity a, EditText messageText) {
		activity = a;
		this.messageText = messageText;
	}

	public void onClick(View v) {
		MessageDatabase db = new MessageDatabase(activity);
		db.addOwnMessage(messageText.getText().toString());
		db.close();
		activity.finish();
	}
}
