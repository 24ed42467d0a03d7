package com.talterix.helptenlib;

import android.content.DialogInterface;

class NavigonLaunchErrorOkListener
implements DialogInterface.OnClickListener {
	final JourneyListAdapter2 owner;

	NavigonLaunchErrorOkListener(JourneyListAdapter2 journeyListAdapter2) {
		this.owner = journeyListAdapter2;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
