/*
 * Handles the Enter key by hiding the soft keyboard from the address field's window and then
 * having the StartJourneyActivity process the entered address; any other key is left to the view.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class StartJourneyKeyListener implements View.OnKeyListener {
	final StartJourneyActivity activity;

	StartJourneyKeyListener(StartJourneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			// one press: handled on its key-down, its key-up only consumed
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return true;
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(StartJourneyActivity.enteredAddressEditText.getWindowToken(), 0);
			activity.handleEnteredAddress();
			return true;
		}
		// Returning false lets the view process every non-Enter key normally, such as typed
		// characters.
		return false;
	}
}
