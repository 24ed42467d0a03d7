/*
 * OK handler for CalendarListAdapter's launch-error dialog in the default navigation branch;
 * pressing OK cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class GoogleNavigationLaunchErrorOkListener
implements DialogInterface.OnClickListener {
	final CalendarListAdapter owner;

	GoogleNavigationLaunchErrorOkListener(CalendarListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
