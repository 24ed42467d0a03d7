/*
 * Clears the code text field on the work and customer code screen when the attached view is
 * clicked.
 */
package com.talterix.helptenlib;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {
	
	final WorkAndCustCodeSelectActivity activity;
	
	ClearTextClickListener(WorkAndCustCodeSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
		activity.codeEditText.setText("");
	}
}
