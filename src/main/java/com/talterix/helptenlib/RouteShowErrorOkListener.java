/*
 * OK button handler for a route error dialog shown by CalendarListAdapter; pressing it only
 * cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class RouteShowErrorOkListener
implements DialogInterface.OnClickListener {
	final CalendarListAdapter owner;

	RouteShowErrorOkListener(CalendarListAdapter adapter) {
		this.owner = adapter;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
