/*
 * Save handler for a journey type picked from two radio buttons: sets journeyType on the
 * activity's journey, saves it and reloads the journey log for the current date.
 */
package com.talterix.helptenlib;

import android.view.View;
import android.widget.RadioButton;

class ProfTypeSaveListener implements View.OnClickListener {
	
	final JourneyDetailProfTypeEditActivity activity;
	private final RadioButton firstRadio, secondRadio;
	
	ProfTypeSaveListener(JourneyDetailProfTypeEditActivity activity,
			RadioButton firstRadio, RadioButton secondRadio) {
		this.activity = activity;
		this.firstRadio = firstRadio;
		this.secondRadio = secondRadio;
	}

	@Override
	public void onClick(View view) {
		if (firstRadio.isChecked()) {
			activity.journeyInfo.journeyType = "0";
		} else if (secondRadio.isChecked()) {
			activity.journeyInfo.journeyType = "1";
		} else {
			// With neither button checked, the type is "3".
			activity.journeyInfo.journeyType = "3";
		}
		// Saving first means the reloaded log shows the new type.
		JourneyDetailsActivity.saveJourney(activity, activity.journeyInfo);
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);
	}
}
