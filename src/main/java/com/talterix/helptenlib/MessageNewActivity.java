/*
 * Screen of preset status messages: after the layout is set, each of its eleven buttons gets its
 * own click listener built with this activity, which carries out that button's message. The
 * buttons cover availability, arriving at a customer, dropping a package, a new project or stop,
 * work start and end, coffee and lunch breaks, and one that opens the free-text writing screen.
 * Nothing else happens here; all behaviour lives in the listeners.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class MessageNewActivity extends Activity {

	
	String messageText;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.message_new_activity);
		
		
        // register button listeners

		final Button iAmAvailableButton = (Button) findViewById(ViewIds.iAmAvailableButton);
        // Each listener class is bound to exactly one button, so changing what a preset sends
        // means changing its listener, not this screen.
        iAmAvailableButton.setOnClickListener(new AvailableClickListener(this));
		
		final Button iAmNotAvailableButton = (Button) findViewById(ViewIds.iAmNotAvailableButton);
		iAmNotAvailableButton.setOnClickListener(new NotAvailableClickListener(this));
		
		final Button arrivingAtCustomerButton = (Button) findViewById(ViewIds.arrivingAtCustomerButton);
		arrivingAtCustomerButton.setOnClickListener(new ArrivingClickListener(this));
		
		final Button droppingPackageButton = (Button) findViewById(ViewIds.droppingPackageButton);
		droppingPackageButton.setOnClickListener(new DroppingPackageClickListener(this));
		
		final Button newProjectButton = (Button) findViewById(ViewIds.newProjectButton);
		newProjectButton.setOnClickListener(new NewProjectClickListener(this));
		
		final Button newStopButton = (Button) findViewById(ViewIds.newStopButton);
		newStopButton.setOnClickListener(new NewStopClickListener(this));
		
		final Button workStartedButton = (Button) findViewById(ViewIds.workStartedButton);
		workStartedButton.setOnClickListener(new WorkStartedClickListener(this));
		
		final Button workEndedButton = (Button) findViewById(ViewIds.workEndedButton);
		workEndedButton.setOnClickListener(new WorkEndedClickListener(this));
		
		final Button coffeeBreakButton = (Button) findViewById(ViewIds.coffeeBreakButton);
		coffeeBreakButton.setOnClickListener(new CoffeeBreakClickListener(this));
		
		final Button lunchBreakButton = (Button) findViewById(ViewIds.lunchBreakButton);
		lunchBreakButton.setOnClickListener(new LunchBreakClickListener(this));
		
		final Button writeTextButton = (Button) findViewById(ViewIds.writeTextButton);
		writeTextButton.setOnClickListener(new OpenWriteClickListener(this));


	}

	
	
	
}
