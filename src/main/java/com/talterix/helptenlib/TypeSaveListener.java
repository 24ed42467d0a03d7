/*
 * Save handler for the journey type: sets journeyType from the work radio button, saves the
 * journey, then reloads the journey log for the current date.
 */
package com.talterix.helptenlib;

import android.view.View;

class TypeSaveListener implements View.OnClickListener {
	
	final JourneyDetailTypeEditActivity activity;
	
	TypeSaveListener(JourneyDetailTypeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Writes journeyType, the same field ProfTypeSaveListener sets: "1" for work, otherwise "0".
		if (activity.workRadioButton.isChecked()) {
			activity.journey.journeyType = "1";
		} else {
			activity.journey.journeyType = "0";
		}
		// Saving before reloading lets the log show the new type.
		JourneyDetailsActivity.saveJourney(activity, activity.journey);
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);
	}
}
