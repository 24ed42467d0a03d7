/*
 * Message history screen: onResume reloads every stored message and rebuilds the list, placing
 * messages from the server on the left and all others on the right, each with its medium-date,
 * short-time stamp.
 */
package com.talterix.helptenlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessagingActivity extends Activity {

	DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.messaging_activity);
		
		
		final Button sendNewMessageButton = (Button) findViewById(ViewIds.sendNewMessageButton);
		sendNewMessageButton.setOnClickListener(new NewMessageClickListener(this));

	}
	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		
		final LinearLayout subLayout = (LinearLayout) findViewById(ViewIds.subLayout);
		
		// The database is closed right after the full list is loaded, before any view is built.
		MessageDatabase db = new MessageDatabase(this);
		
		ArrayList<MessageRecord> messages = db.getAllMessages();
		
		db.close();
		
		// Clearing first keeps repeated resumes from stacking duplicate rows.
		subLayout.removeAllViews();
		
		for(int i = 0; i < messages.size(); i++) {
			
			final MessageRecord record = messages.get(i);
			
			
			// if sender is server
			if(record.sender.equals("Server")) {
				// add message left sub view
				
				MessageLeftView messageView = new MessageLeftView(this);
				
				Date date = new Date(record.dateAndTime);
				
				messageView.setTextOne(dateFormat.format(date));
				messageView.setTextTwo(record.messageText);
				
				// Index i places rows in the order getAllMessages returns them.
				subLayout.addView(messageView, i);
				
			} else {
				// add message right sub view

				MessageRightView messageView = new MessageRightView(this);
				
				Date date = new Date(record.dateAndTime);
				
				messageView.setTextOne(dateFormat.format(date));
				messageView.setTextTwo(record.messageText);
				
				subLayout.addView(messageView, i);
				
			}
			
			
		}
		
		
	}
	
	
}
