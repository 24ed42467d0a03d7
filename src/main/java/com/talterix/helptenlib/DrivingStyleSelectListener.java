/*
 * Reacts to the driving style period selector. The first entry shows a date button and loads data
 * for the selected date. The other two entries show a period spinner filled with week or month
 * labels. Each choice stores periodType 1, 2 or 3 on the activity. For modes 2 and 3,
 * DrivingStyleItemSelectedListener on the new spinner reacts to the picked period.
 */
package com.talterix.helptenlib;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

public class DrivingStyleSelectListener implements AdapterView.OnItemSelectedListener {
	
	final DrivingStyleActivity activity;
	
	public DrivingStyleSelectListener(DrivingStyleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 selects mode 1, position 1 mode 2, anything else mode 3
		if (position==0) {
			activity.dateButton.setVisibility(View.VISIBLE);
			activity.timePeriodSpinner.setVisibility(View.GONE);
			activity.periodType = 1;
			// Loads at once, since mode 1 needs no second selection.
			activity.loadDrivingStyle(activity.periodType, activity.selectedDate);
		} else {
			activity.timePeriodSpinner.setVisibility(View.VISIBLE);
			activity.dateButton.setVisibility(View.GONE);
			if (position==1) {
				activity.periodType = 2;
				// A fresh adapter and listener are set on each selection, so the spinner's labels
				// follow the chosen mode.
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.weekLabels);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.timePeriodSpinner.setAdapter(adapter);
				activity.timePeriodSpinner.setOnItemSelectedListener(new DrivingStyleItemSelectedListener(activity));
			} else {
				// Any position above 1 lands here.
				activity.periodType = 3;
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, activity.monthLabels);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.timePeriodSpinner.setAdapter(adapter);
				activity.timePeriodSpinner.setOnItemSelectedListener(new DrivingStyleItemSelectedListener(activity));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// do nothing
	}
}
