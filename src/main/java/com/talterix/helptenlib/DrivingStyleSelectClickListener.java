/*
 * Opens CompetitionSelectActivity from the driving style screen whenever the bound view is
 * clicked, using that activity as the Intent's context.
 */
package com.talterix.helptenlib;

import android.content.Intent;
import android.view.View;

class DrivingStyleSelectClickListener implements
	View.OnClickListener {
	
	
	final DrivingStyleActivity activity;
	
	DrivingStyleSelectClickListener(DrivingStyleActivity a) { 
		 
		activity = a;
	}
	
	public void onClick(View v) {
	    	   
		Intent intent = new Intent(activity, CompetitionSelectActivity.class);
		activity.startActivity(intent);


	}
}
