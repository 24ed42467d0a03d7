/*
 * When the filter radio selection changes, reloads journeys for the current date and redraws the
 * list. The checked id itself is not read.
 */
package com.talterix.helptenlib;

import android.widget.RadioGroup;

class JourneyLogFilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final JourneyLogActivity activity;
	
	JourneyLogFilterCheckedListener(JourneyLogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);
		activity.refreshList();
	}
}
