/*
 * Opens the journey log's managed dialog with id 0 when the bound view is clicked, using the
 * deprecated showDialog call.
 */
package com.talterix.helptenlib;

import android.view.View;

class JourneyLogDialogClickListener implements View.OnClickListener {
	final JourneyLogActivity activity;
	
	JourneyLogDialogClickListener(JourneyLogActivity activity) {
		this.activity = activity;
	}
	@Override
	@SuppressWarnings("deprecation")
	public void onClick(final View v) {
		activity.showDialog(0);
	}
}
