/*
 * Handles the OK button of the competition error dialog; a click just cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelListenerCompetition
implements DialogInterface.OnClickListener {
	final CompetitionLoadTask owner;

	CancelListenerCompetition(CompetitionLoadTask competitionLoadTask) {
		this.owner = competitionLoadTask;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
