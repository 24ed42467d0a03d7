/*
 * Holds the write activity so that a button can close it; a click calls finish and does nothing
 * else.
 */
package com.talterix.helptenlib;

import android.view.View;

/**
 * Closes the write screen without recording anything.
 */
class CloseClickListener implements View.OnClickListener {

	final MessageWriteActivity activity;

	CloseClickListener(MessageWriteActivity a) {
		activity = a;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
