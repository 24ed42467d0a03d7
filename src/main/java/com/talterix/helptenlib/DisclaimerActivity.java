package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class DisclaimerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.disclaimer_activity);
		
		// Register click listener for 'accept' button
		Button acceptButton = (Button)findViewById(ViewIds.acceptButton);
		acceptButton.setOnClickListener(new DisclaimerAcceptListener(this));
		
		// Register click listener for 'reject' button
		Button rejectButton = (Button)findViewById(ViewIds.rejectButton);
		rejectButton.setOnClickListener(new DisclaimerRejectListener(this));
	}
	
	/**
	 * Back is swallowed so the screen can only be left through the accept or reject buttons.
	 */
	@Override
	public void onBackPressed() {
		// do nothing, force user to accept or reject.
	}
}
