/*
 * Only onTextChanged acts. Each edit hands the whole current text to the adapter's Filter, which
 * filters on a worker thread and then updates the list; the before and after callbacks do nothing.
 */
package com.talterix.helptenlib;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the vehicle list of VehicleSelectActivity by the text typed in its search field.
 */
class VehicleSearchTextWatcher implements TextWatcher {

	final VehicleSelectActivity activity;

	VehicleSearchTextWatcher(VehicleSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The list is filled only once the services have arrived.
		if (activity.adapter != null)
			activity.adapter.getFilter().filter(s);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
