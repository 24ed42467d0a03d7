/*
 * Shows one stored trip, fetched by id from LiveTrackingDatabaseHelper: its start and end times
 * and addresses, its distance, its average driving style, and its counts of rapid accelerations
 * and harsh brakings. Intent extras decide whether a timeout notice appears and whether back
 * returns to TalterixActivity.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;

public class LiveTrackingDataUnitViewActivity extends Activity {

	/**
	 * Kept so that onBackPressed can read its extras after onCreate.
	 */
	private Intent launchIntent;

	@Override
	public void onBackPressed() {
		// The super call finishes this screen first. The optional restart then brings
		// TalterixActivity to the top, clearing the activities above it.
		super.onBackPressed();
		if (launchIntent.getBooleanExtra("ON_BACK_PRESSED_TO_MAIN_VIEW", false)) {
	        Intent intent = new Intent(this, TalterixActivity.class);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.live_tracking_data_unit_view_activity);
		this.launchIntent = getIntent();
		// Without RECORD_ID the id is 0, and the lookup uses that value.
		long id = launchIntent.getLongExtra("RECORD_ID", 0);
		LiveTrackingDatabaseHelper helper = new LiveTrackingDatabaseHelper(this);
		Trip trip = helper.getTripById(id);
		// no stored trip has the id: there is nothing to show
		if (trip == null) {
			finish();
			return;
		}
		
		DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM);
		// Trip times are scaled as seconds to the milliseconds DateFormat expects; 1000 becomes
		// 1000000.
		String startTimeAsString = dateFormat.format(trip.startTime * 1000L);
		TextView startDateAndTimeTextView = (TextView) findViewById(ViewIds.journeyStartDateAndTime);
		startDateAndTimeTextView.setText(startTimeAsString);
		
		TextView startAddressTextView = (TextView) findViewById(ViewIds.journeyStartAddressTextView);
		startAddressTextView.setText(trip.startAddress);
		String endTimeAsString = dateFormat.format(trip.endTime * 1000L);
		TextView endDateAndTimeTextView = (TextView) findViewById(ViewIds.journeyEndDateAndTime);
		endDateAndTimeTextView.setText(endTimeAsString);
		TextView endAddressTextView = (TextView) findViewById(ViewIds.journeyEndAddressTextView);
		endAddressTextView.setText(trip.endAddress);
		
		TextView kmTextView = (TextView) findViewById(ViewIds.kmNumberTextView);
		// "#.#" keeps at most one decimal, so 12.34 shows as 12.3 and 12.0 as 12.
		DecimalFormat df = new DecimalFormat("#.#");
		kmTextView.setText(df.format(trip.kilometers));
		
		TextView drivingStyleIndexNumberTextView = (TextView) findViewById(ViewIds.drivingStyleIndexNumberTextView);
		// Unlike the distance, this always shows one decimal: 4.0 stays 4.0.
		drivingStyleIndexNumberTextView.setText(String.format("%.1f", trip.averageDrivingStyle));

		RatingBar drivingStyleIndexRatingBar = (RatingBar) findViewById(ViewIds.drivingStyleIndexRatingBar);
		drivingStyleIndexRatingBar.setRating(trip.averageDrivingStyle);

		TextView rapidAccelerationsNumberTextView = (TextView) findViewById(ViewIds.rapidAccelerationsNumberTextView);
		rapidAccelerationsNumberTextView.setText(Integer.toString(trip.rapidAccelerations));
		
		TextView harshBrakingsNumberTextView = (TextView) findViewById(ViewIds.harshBrakingsNumberTextView);
		harshBrakingsNumberTextView.setText(Integer.toString(trip.harshBrakings));
		
		// Inform user of automatic timeout as necessary
		if (launchIntent.getBooleanExtra("TIMEOUT_ALERT", false)) {
			// The dialog cannot be cancelled, so its OK button's listener is the only way to close
			// it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(StringIds.live_tracking_stopped_automatically))
			.setCancelable(false)
			.setPositiveButton("OK", new ViewActivityCancelListener(this));
			AlertDialog alert = builder.create();
			if (!isFinishing()) {
				alert.show();
			}
		}
	}
}
