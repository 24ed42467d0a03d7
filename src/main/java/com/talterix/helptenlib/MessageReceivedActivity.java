/*
 * Shows a received message taken from the MSG_TEXT intent extra and wires ok, yes, no and other
 * reply buttons, where the other button opens the new-message screen.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class MessageReceivedActivity extends Activity
{

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		
		setContentView(LayoutIds.message_received_activity);
		
		// An intent without this extra yields null here.
		String messageBody = getIntent().getStringExtra("MSG_TEXT");
		
		TextView messageTextView = (TextView) findViewById(ViewIds.receivedMsgTextView);
		
		messageTextView.setText(messageBody);
		
        // register button listeners
		
		final Button okButton = (Button) findViewById(ViewIds.okButton);
		okButton.setOnClickListener(new OkClickListener(this));
		
		final Button yesButton = (Button) findViewById(ViewIds.yesButton);
		yesButton.setOnClickListener(new YesClickListener(this));
		
		final Button noButton = (Button) findViewById(ViewIds.noButton);
		noButton.setOnClickListener(new NoClickListener(this));
		
		final Button otherButton = (Button) findViewById(ViewIds.otherButton);
		otherButton.setOnClickListener(new OpenNewClickListener(this));
		
	}
	
	
}
