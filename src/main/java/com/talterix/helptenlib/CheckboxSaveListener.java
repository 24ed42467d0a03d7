/*
 * Save button for a journey checkbox detail: writes the checkbox state as "true" or "false" into
 * the journey, saves it and reloads the journey log for the current date.
 */
package com.talterix.helptenlib;

import android.view.View;

class CheckboxSaveListener implements View.OnClickListener {
	
	final JourneyDetailCheckboxActivity activity;
	
	CheckboxSaveListener(JourneyDetailCheckboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String checkboxString = activity.detailCheckBox.isChecked() ? "true" : "false";
		// The title extra must be present because equals is called on it. Only "trailer" maps to a
		// field; any other title saves the journey unchanged.
		if (activity.intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals("trailer")) {
			activity.journeyInfo.trailer = checkboxString;
		}
		// The journey is saved before the journey log is reloaded.
		JourneyDetailsActivity.saveJourney(activity, activity.journeyInfo);
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);
	}
}
