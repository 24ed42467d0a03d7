package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelListenerF3
implements DialogInterface.OnClickListener {
	final JourneyListAdapter2 owner;

	CancelListenerF3(JourneyListAdapter2 journeyListAdapter2) {
		this.owner = journeyListAdapter2;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
