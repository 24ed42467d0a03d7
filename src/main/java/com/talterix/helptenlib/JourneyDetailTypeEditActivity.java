/*
 * Lets the user set a journey's type with two radio buttons. The work button starts checked when
 * journeyType is "1", and the private button starts checked otherwise. The done button gets a
 * TypeSaveListener built with this activity, which holds the journey and the work button.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

public class JourneyDetailTypeEditActivity extends Activity {
	Journey journey;
	RadioButton workRadioButton;
	
	private Intent intent;
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.journey_detail_type_edit_activity);
        				
		intent = getIntent();
		
		int journeyIndex = intent.getIntExtra("JOURNEY_INFO_INDEX", 0);

		journey = JourneyLogActivity.journeys.get(journeyIndex);
		
		workRadioButton = (RadioButton) findViewById(ViewIds.workRadioButton);
		
		// Only "1" checks work. "0", an empty string or any other value checks private, and a null
		// type throws.
		if (journey.journeyType.equals("1")) {
			workRadioButton.toggle();
		} else {
			RadioButton privateRadioButton = (RadioButton) findViewById(ViewIds.privateRadioButton);
			privateRadioButton.toggle();
		}
		
		Button doneButton = (Button) findViewById(ViewIds.done_button );
		TypeSaveListener doneButtonListener = new TypeSaveListener( this );
		doneButton.setOnClickListener( doneButtonListener );
	}
}
