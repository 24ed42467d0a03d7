/*
 * Shows a non-cancelable alert with the disclaimer-rejected text when the bound view is clicked;
 * its OK button only cancels the alert.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.view.View;

class DisclaimerRejectListener implements View.OnClickListener {
	  
	final DisclaimerActivity activity;
	
	DisclaimerRejectListener(DisclaimerActivity a) { 
		
		activity = a;
	}
	
	   public void onClick(View v) { 
		   
		   AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		   builder.setMessage(activity.getString(StringIds.disclaimer_rejected_alert_text))
		          .setCancelable(false)
		          .setPositiveButton("OK", new DisclaimerRejectDialogListener(this));

		   AlertDialog alert = builder.create();
		   
		   // Showing a dialog on a finishing activity can fail, so the alert is dropped in that
		   // case.
		   if(!activity.isFinishing())
		     alert.show();
	   } 

}
