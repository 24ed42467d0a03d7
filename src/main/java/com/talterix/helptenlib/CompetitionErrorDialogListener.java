/*
 * Handles a dialog button press on the competition screen by cancelling that dialog, whatever the
 * button index.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CompetitionErrorDialogListener implements DialogInterface.OnClickListener {

	final CompetitionActivity activity;

	CompetitionErrorDialogListener(CompetitionActivity a) {

		activity = a;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
