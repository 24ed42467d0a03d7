/*
 * Finishes the RememberMeInfoActivity it was constructed with whenever the attached view is
 * clicked.
 */
package com.talterix.helptenlib;

import android.view.View;

class RememberMeCloseListener implements View.OnClickListener {
	final RememberMeInfoActivity activity;

	RememberMeCloseListener(RememberMeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
