/*
 * Clear button handler that empties the activity's text field; nothing is saved here.
 */
package com.talterix.helptenlib;

import android.view.View;

class TextClearListener implements View.OnClickListener {
	
	final JourneyDetailTextEditActivity activity;
	
	TextClearListener(JourneyDetailTextEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.editText.setText("");
	}
}
