/*
 * Starts the journey through the start journey activity whenever the attached view is clicked.
 */
package com.talterix.helptenlib;

import android.view.View;

class StartJourneyClickListener implements View.OnClickListener {
	
	final StartJourneyActivity activity;

	/**
	 * Construct.
	 */
	StartJourneyClickListener(StartJourneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.startJourney();
	}
}
