/*
 * Button handler for the journey log error dialog: a click cancels the dialog, and the handler
 * keeps a reference to its JourneyLogTask.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class JourneyLogErrorListener implements DialogInterface.OnClickListener{
	final JourneyLogTask owner;
    JourneyLogErrorListener(JourneyLogTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
       dialog.cancel();
    }
}
