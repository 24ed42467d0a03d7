/*
 * Shows one trip from the local live-tracking database, found by the RECORD_ID extra, and closes
 * at once if no trip matches. Start and end times are stored as seconds and shown as formatted
 * dates. Distance, driving style and CO2 ratio are shown as numbers, and driving style and CO2
 * ratio also fill rating bars. The numeric journey type is mapped to a label, and work and
 * customer codes are filled only when present.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JourneyInfoViewActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.live_tracking_data_unit_view_activity);

		Intent intent = getIntent();
		// A missing extra defaults to 0, which goes to the lookup like any other id.
		long journeyId = intent.getLongExtra("RECORD_ID", 0);

		LiveTrackingDatabaseHelper liveTrackingDatabase = new LiveTrackingDatabaseHelper(
				this);
		Trip trip = liveTrackingDatabase.getTripById(journeyId);
		// no stored trip has the id: there is nothing to show
		if (trip == null) {
			finish();
			return;
		}

		// "MMM" prints the month as a short name in the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss");
		// startTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic,
		// which avoids int overflow.
		Date resultDate = new Date(trip.startTime * 1000L);
		String startTime = sdf.format(resultDate);

		// Journey
		TextView journeyStartDateAndTimeTextView = (TextView) findViewById(ViewIds.journeyStartDateAndTime);
		journeyStartDateAndTimeTextView.setText(startTime);

		TextView journeyStartAddressTextView = (TextView) findViewById(ViewIds.journeyStartAddressTextView);
		journeyStartAddressTextView.setText(trip.startAddress);

		resultDate = new Date(trip.endTime * 1000L);
		String endTime = sdf.format(resultDate);
		TextView journeyEndDateAndTimeTextView = (TextView) findViewById(ViewIds.journeyEndDateAndTime);
		journeyEndDateAndTimeTextView.setText(endTime);

		TextView journeyEndAddressTextView = (TextView) findViewById(ViewIds.journeyEndAddressTextView);
		journeyEndAddressTextView.setText(trip.endAddress);

		// Statistics
		DecimalFormat df = new DecimalFormat("#.#");
		// "#.#" shows one decimal at most, so 12.0 km appears as "12".
		String result = df.format(trip.kilometers);

		TextView mileageTextView = (TextView) findViewById(ViewIds.kmNumberTextView);
		mileageTextView.setText(result);

		TextView drivingStyleIndexNumberTextView = (TextView) findViewById(ViewIds.drivingStyleIndexNumberTextView);
		// %.1f uses the default locale, so the decimal mark can be a comma.
		drivingStyleIndexNumberTextView.setText(String.format("%.1f",
				trip.averageDrivingStyle));

		RatingBar drivingStyleIndexRatingBar = (RatingBar) findViewById(ViewIds.drivingStyleIndexRatingBar);
		drivingStyleIndexRatingBar.setRating(trip.averageDrivingStyle);

		TextView rapidAccelerationsNumberTextView = (TextView) findViewById(ViewIds.rapidAccelerationsNumberTextView);
		rapidAccelerationsNumberTextView.setText(Integer
				.toString(trip.rapidAccelerations));

		TextView harshBrakingsNumberTextView = (TextView) findViewById(ViewIds.harshBrakingsNumberTextView);
		harshBrakingsNumberTextView.setText(Integer
				.toString(trip.harshBrakings));

		TextView co2RatioNumberTextView = (TextView) findViewById(ViewIds.co2RatioNumberTextView);
		co2RatioNumberTextView.setText(String.format("%.1f", trip.co2Ratio));

		// A ratio of 1.0 gives 5 stars, and each 0.6 of ratio above that removes 5 stars. For
		// example, 1.3 gives 5 - 0.3 × 5 / 0.6 = 2.5.
		float co2Rating = (float) (5.0 - (trip.co2Ratio - 1.0F) * 5.0F / 0.6);

		RatingBar co2RatioRatingBar = (RatingBar) findViewById(ViewIds.co2RatioRatingBar);
		co2RatioRatingBar.setRating(co2Rating);

		// Meta data
		String type = "-";
		if (trip.journeyType != null) {
			// 1 maps to private, 2 and 3 to work and 4 to the second work label. Other numbers
			// keep "-", and non-numeric text throws NumberFormatException.
			switch (Integer.valueOf(trip.journeyType)) {
			case 1:
				type = getString(StringIds.Private);
				break;
			case 2:
			case 3:
				type = getString(StringIds.Work);
				break;
			case 4:
				type = getString(StringIds.Work2);
				break;
			}
		}

		TextView journeyTypeValueTextView = (TextView) findViewById(ViewIds.journeyTypeValueTextView);
		journeyTypeValueTextView.setText(type);

		// Null codes leave these views with whatever text the layout gives them.
		if (trip.workCode != null) {
			TextView workCodeValueTextView = (TextView) findViewById(ViewIds.workCodeValueTextView);
			workCodeValueTextView.setText( trip.workCode );
		}

		if (trip.customerCode != null) {
			TextView customerCodeValueTextView = (TextView) findViewById(ViewIds.customerCodeValueTextView);
			customerCodeValueTextView.setText(trip.customerCode);
		}
	}
}
