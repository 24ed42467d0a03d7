/*
 * OK handler for an app launch error dialog shown by CalendarListAdapter; the click only cancels
 * the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class WazeLaunchErrorOkListener
implements DialogInterface.OnClickListener {
	final CalendarListAdapter owner;

	WazeLaunchErrorOkListener(CalendarListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
