/*
 * Free-text message screen whose send and cancel buttons are handled by listeners.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

/**
 * Implements the write new message screen.
 */
public class MessageWriteActivity extends Activity
{


	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		
		super.onCreate(savedInstanceState);
		
		
		setContentView(LayoutIds.message_write_activity);
		
		
		final EditText messageText = (EditText) findViewById(ViewIds.msgEditText);
		
		Button sendButton = (Button) findViewById(ViewIds.msgSendButton);
		// The listener holds the EditText itself, so it reads whatever text is present at click
		// time.
		sendButton.setOnClickListener(new SendClickListener(this, messageText));
		
		final Button cancelButton = (Button) findViewById(ViewIds.msgCancelButton);
		cancelButton.setOnClickListener(new CloseClickListener(this));
		
		
		
	}
	
	
}
