/*
 * Keeps the radio group in step with the code field while the user types, running once after every
 * edit.
 */
package com.talterix.helptenlib;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the code field. As populateFields does for the stored code, the permanent or single
 * journey choice is shown while the field holds a code and hidden while it is empty.
 */
class CodeTextWatcher implements TextWatcher {

	final WorkAndCustCodeSelectActivity activity;

	CodeTextWatcher(WorkAndCustCodeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE keeps the group's space in the layout, so the screen does not shift. For
		// example, deleting the last character hides the group, and typing one shows it again.
		if (s.length() == 0) {
			activity.permOrSingleRadioGroup.setVisibility(View.INVISIBLE);
		} else {
			activity.permOrSingleRadioGroup.setVisibility(View.VISIBLE);
		}
	}
}
