/*
 * Edits one text field of a journey held in JourneyLogActivity.journeys, then sends the whole
 * journey to the server and reloads the log. onCreate reads the intent extras: the label to show,
 * the starting text, the name of the field being edited (JOURNEY_DETAIL_TITLE_PARAM) and the list
 * index of the journey. It also switches to a numeric keyboard for number fields.
 * saveJourneyDetail writes the text into the matching field, then calls
 * JourneyDetailsActivity.saveJourney and JourneyLogActivity.loadJourneys. It uses the journey set
 * in onCreate, and both methods call equals on the field-name extra directly, so that extra must
 * be present.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class JourneyDetailTextEditActivity extends Activity {
	/**
	 * The entry at JOURNEY_INFO_INDEX, taken by reference from the shared journeys list, so
	 * changes written here also change the object the log holds.
	 */
	Journey journey;
	private Intent intent;
	EditText editText;

	/**
	 * Each branch compares the field-name extra with one Journey field name, and the first match
	 * takes the edited text. For example, "purpose" sets journey.purpose. A null extra throws
	 * NullPointerException on the first comparison.
	 */
	final void saveJourneyDetail() {
		if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals(
				"startAddress")) {
			journey.startAddress = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals(
				"endAddress")) {
			journey.endAddress = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals(
				"purpose")) {
			journey.purpose = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "invoiceTrackingCode" ) ) {
			journey.invoiceTrackingCode = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "distance" ) ) {
			journey.distance = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "extraCosts" ) ) {
			journey.extraCosts = editText.getText().toString();
		} else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "extraPersons" ) ) {
			journey.extraPersons = editText.getText().toString();
		}
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "comment" ) ) {
			journey.comment = editText.getText().toString();
		} 
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "billingInfo" ) ) {
			journey.billingInfo = editText.getText().toString();
		} 
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "billableTime" ) ) {
			journey.billableTime = editText.getText().toString();
		} 
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "billableKilometers" ) ) {
			journey.billableKilometers = editText.getText().toString();
		} 
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals( "customerCode" ) ) {
			journey.customerCode = editText.getText().toString();
		} 
		
		else {
			// Field names outside the list end here, so nothing is sent to the server and the log
			// is not reloaded.
			return;
		}

		// saveJourney sends every field of the journey, not only the edited one. When the server
		// answers OK it finishes this activity.
		JourneyDetailsActivity.saveJourney(this, journey);
		// Reloads the log for JourneyLogActivity.currentDate so the list reflects the saved
		// change.
		JourneyLogActivity.loadJourneys(this, JourneyLogActivity.currentDate);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.journey_detail_text_edit_activity);

		Button doneButton = (Button) findViewById(ViewIds.done_button);
		TextEditConfirmListener doneButtonListener = new TextEditConfirmListener(
				this);
		doneButton.setOnClickListener(doneButtonListener);

		intent = getIntent();

		TextView titleTextView = (TextView) findViewById(ViewIds.journeyDetailTitleTextView);
		titleTextView.setText(intent.getStringExtra("JOURNEY_DETAIL_TITLE"));

		editText = (EditText) findViewById(ViewIds.journeyDetailEditText);
		String text = intent.getStringExtra("JOURNEY_DETAIL_TEXT");

		editText.setText(text);

		// distance and extraCosts accept decimals. saveJourney later turns a comma into a dot for
		// these two fields, so "12,5" is sent as "12.5".
		if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM").equals(
				"distance")
				|| intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM")
						.equals("extraCosts")) {
			
			editText.setRawInputType( InputType.TYPE_CLASS_NUMBER  |  InputType.TYPE_NUMBER_FLAG_DECIMAL );
		}
		else if (intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM")
				.equals("extraPersons") ||
				intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM")
				.equals("billableTime") ||
				intent.getStringExtra("JOURNEY_DETAIL_TITLE_PARAM")
				.equals("billableKilometers")) {
			// These three fields take whole numbers only.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// A missing index defaults to 0, which edits the first journey in the list.
		int journeyIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);

		journey = JourneyLogActivity.journeys.get(journeyIndex);

		final Button clearButton = (Button) findViewById(ViewIds.clearTextEditButton);
		clearButton.setOnClickListener(new TextClearListener(this));

	}
}
