/*
 * Button handler for the journey type error dialog: a click cancels the dialog, and the handler
 * keeps a reference to its JourneyTypeTask.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class JourneyTypeErrorListener implements DialogInterface.OnClickListener{
	final JourneyTypeTask owner;
    JourneyTypeErrorListener(JourneyTypeTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
       dialog.cancel();
    }
}
