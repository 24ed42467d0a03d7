/*
 * Each subclass supplies only a string id. On click, onClick resolves that id to text, stores it
 * through MessageDatabase as an own message and then finishes the hosting activity.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.view.View;

/**
 * Records a fixed message, one of the app's strings, as the user's own message and closes the
 * screen. The quick buttons of MessageNewActivity and the answers of MessageReceivedActivity are
 * its kinds.
 */
class OwnMessageClickListener implements View.OnClickListener {

	final Activity activity;
	final int textId;

	OwnMessageClickListener(Activity activity, int textId) {
		this.activity = activity;
		this.textId = textId;
	}

	public void onClick(View v) {
		String text = activity.getString(textId);
		// Only a MessageNewActivity host also keeps the chosen text in its messageText field; for
		// any other host the text goes only to the database.
		if (activity instanceof MessageNewActivity)
			((MessageNewActivity) activity).messageText = text;
		MessageDatabase db = new MessageDatabase(activity);
		db.addOwnMessage(text);
		db.close();
		activity.finish();
	}
}
