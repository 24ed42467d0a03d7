/*
 * OK button handler for a launch error dialog shown by CalendarListAdapter; pressing it only
 * cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class NavigonLaunchErrorOkListener
implements DialogInterface.OnClickListener {
	final CalendarListAdapter owner;

	NavigonLaunchErrorOkListener(CalendarListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
