/*
 * Applies a date picked on the driving style screen: it stores the date on the activity, formats
 * it as text, shares it through TalterixActivity.selectedDate, and reloads the data for that day.
 */
package com.talterix.helptenlib;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DrivingStyleDateListener implements DatePickerDialog.OnDateSetListener {

	final DrivingStyleActivity activity; 

	DrivingStyleDateListener(DrivingStyleActivity a) { 
		 
		activity = a;
	}

	public void onDateSet(DatePicker dp, final int year, final int month,
			final int day) {
		activity.year = year;
		activity.month = month;
		activity.dayOfMonth = day;

		// yyyy-MM-dd, the picker's month is zero-based
		StringBuilder str = new StringBuilder();
		// For example, month 2 and day 7 give "-03-07", since %02d pads single digits.
		str.append(activity.year).append("-").append(String.format("%02d", activity.month + 1))
				.append("-").append(String.format("%02d", activity.dayOfMonth));
		activity.selectedDate = str.toString();
		// GregorianCalendar takes the zero-based month as it is, so there is no +1 here.
		TalterixActivity.selectedDate = new java.util.GregorianCalendar(year, month, day).getTime();

		activity.updateDateLabel(activity.selectedDate);
		// Period 1 is the selected day.
		activity.loadDrivingStyle(1, activity.selectedDate);

	}
}
