/*
 * OK button handler for an error dialog shown by CalendarListAdapter; pressing it only cancels the
 * dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class NavigationStartErrorOkListener
implements DialogInterface.OnClickListener {
	final CalendarListAdapter owner;

	NavigationStartErrorOkListener(CalendarListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
