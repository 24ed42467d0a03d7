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
	public boolean onKey(View v, int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(StartJourneyActivity.enteredAddressEditText.getWindowToken(), 0);
			activity.handleEnteredAddress();
			return true;
		}
		return false;
	}
}
