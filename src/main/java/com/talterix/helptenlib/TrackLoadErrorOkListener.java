/*
 * OK handler for a track load error dialog; the click only cancels the dialog.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class TrackLoadErrorOkListener
implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
