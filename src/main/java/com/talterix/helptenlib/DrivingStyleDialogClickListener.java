/*
 * Opens the activity's managed dialog with id 0 whenever the bound view is clicked.
 */
package com.talterix.helptenlib;

import android.view.View;

class DrivingStyleDialogClickListener implements
		View.OnClickListener {

	final DrivingStyleActivity activity;

	DrivingStyleDialogClickListener(DrivingStyleActivity a) { 
		
		activity = a;
	}
	public void onClick(View v) {
		activity.showDialog(0);
	}

}
