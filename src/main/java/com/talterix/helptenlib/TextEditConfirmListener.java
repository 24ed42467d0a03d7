/*
 * Confirm button handler that passes the click on to the activity's saveJourneyDetail, where all
 * the saving happens.
 */
package com.talterix.helptenlib;

import android.view.View;

class TextEditConfirmListener implements View.OnClickListener {
	
	final JourneyDetailTextEditActivity activity;
	
	TextEditConfirmListener(JourneyDetailTextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.saveJourneyDetail();
	}
}
