package com.talterix.helptenlib;

import android.content.DialogInterface;

class RouteShowErrorOkListener
implements DialogInterface.OnClickListener {
	final JourneyListAdapter2 owner;

	RouteShowErrorOkListener(JourneyListAdapter2 journeyListAdapter2) {
		this.owner = journeyListAdapter2;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
