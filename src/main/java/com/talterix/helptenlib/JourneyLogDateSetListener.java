package com.talterix.helptenlib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class JourneyLogDateSetListener implements DatePickerDialog.OnDateSetListener {
	final JourneyLogActivity activity;
	
	JourneyLogDateSetListener(JourneyLogActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
		this.activity.year = year;
		activity.month = monthOfYear + 1;
		activity.day = dayOfMonth;

		final StringBuilder selectedDate = new StringBuilder();
		selectedDate.append(this.activity.year).append("-");
		// DatePicker months are zero-based, so 1 was added when storing month. Month 0, day 5 gives
		// "-01-05".
		selectedDate.append(String.format("%02d", this.activity.month)).append("-");
		selectedDate.append(String.format("%02d", this.activity.day));

		// The filter listener reuses this static date, so it is set before loading.
		JourneyLogActivity.currentDate = selectedDate.toString();

		// Journeys are reloaded before refreshList so the view shows the chosen day.
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.currentDate);

		activity.refreshList();
	}
}
