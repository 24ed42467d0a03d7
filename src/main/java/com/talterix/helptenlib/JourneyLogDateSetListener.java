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
		this.activity.selectedYear = year;
		activity.selectedMonth = monthOfYear;
		activity.selectedDay = dayOfMonth;

		final StringBuilder selectedDate = new StringBuilder();
		selectedDate.append(this.activity.selectedYear).append("-");
		// DatePicker months are zero-based, so 1 is added before padding. Month 0, day 5 gives
		// "-01-05".
		selectedDate.append(String.format("%02d", this.activity.selectedMonth + 1)).append("-");
		selectedDate.append(String.format("%02d", this.activity.selectedDay));

		// The filter listener reuses this static date, so it is set before loading.
		JourneyLogActivity.selectedDate = selectedDate.toString();

		// Journeys are reloaded before updateView so the view shows the chosen day.
		JourneyLogActivity.loadJourneys(activity, JourneyLogActivity.selectedDate);

		activity.updateView();
	}
}
