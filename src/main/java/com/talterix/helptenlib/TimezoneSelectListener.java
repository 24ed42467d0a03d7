/*
 * Timezone list click handler: stores the chosen string as the journey's timeZone, saves the
 * journey and reloads the journey log for the current date.
 */
package com.talterix.helptenlib;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class TimezoneSelectListener implements AdapterView.OnItemClickListener {
	
	final JourneyDetailTimezoneActivity activity;
	private final ArrayList choices;
	
	TimezoneSelectListener(JourneyDetailTimezoneActivity activity,
			ArrayList choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
		// The clicked position indexes choices directly, so choices must follow the list's row
		// order, and each element must be a String or the cast throws.
		activity.journey.timeZone = (String) choices.get(position);
		JourneyDetailsActivity.saveJourney(activity, activity.journey);
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);
	}
}
