/*
 * On click, marks the entered-address option in the start journey screen's navigation radio group,
 * then opens the address selection screen from that activity.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

class StartJourneyAddressClickListener implements View.OnClickListener {
	
	final StartJourneyActivity activity;
	
	/**
	 * Construct.
	 */
	StartJourneyAddressClickListener(StartJourneyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.navigateToRadioGroup.check(R.id.toEnteredAddressRadioButton);
		Intent nextScreen = new Intent(activity, AddressSelectActivity.class);
		activity.startActivity(nextScreen);
	}
}
