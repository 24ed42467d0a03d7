package com.talterix.helptenlib;

import android.view.View;

class TypeSaveListener implements View.OnClickListener {
	
	final JourneyDetailTypeEditActivity activity;
	
	TypeSaveListener(JourneyDetailTypeEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Writes profType, the same field ProfTypeSaveListener sets: "1" for work, otherwise "0".
		if (activity.workRadioButton.isChecked()) {
			activity.journey.profType = "1";
		} else {
			activity.journey.profType = "0";
		}
		JourneyDetailsActivity.saveJourney(activity, activity.journey);
		JourneyLogActivity.logChange(activity, JourneyLogActivity.sharedLog);
	}
}
