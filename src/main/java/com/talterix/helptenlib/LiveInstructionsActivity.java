/*
 * Shows the live tracking instructions layout and gives the OK button a
 * DoNotShowAgainClickListener built from this activity and the checkbox; the checkbox gets no
 * listener of its own.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;

/**
 * Activity for showing live tracking instructions to users.
 */
public class LiveInstructionsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.live_instructions_activity);

		final Button okButton = (Button) findViewById(ViewIds.okButton);
		final CheckBox doNotShowAgainCheckbox = (CheckBox) findViewById(ViewIds.doNotShowAgainCheckBox);

		OnClickListener listener = new DoNotShowAgainClickListener(this, doNotShowAgainCheckbox);
		
		okButton.setOnClickListener(listener);
	}

}
