/*
 * On any touch of the attached view, checks the entered-address radio button in the activity's
 * radio group.
 */
package com.talterix.helptenlib;

import android.view.MotionEvent;
import android.view.View;

class StartJourneyTouchListener implements View.OnTouchListener {
	final StartJourneyActivity activity;

	StartJourneyTouchListener(StartJourneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the address field selects the "to entered address" option
		activity.navigateToRadioGroup.check(ViewIds.toEnteredAddressRadioButton);
		// Returning false leaves the touch unconsumed, so the view still handles it itself.
		return false;
	}
}
