/*
 * Button handler for the vehicle position error dialog: a click cancels the dialog, and the
 * handler keeps a reference to its VehiclePositionTask.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class VehiclePositionErrorListener implements DialogInterface.OnClickListener{
	final VehiclePositionTask owner;
    VehiclePositionErrorListener(VehiclePositionTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
       dialog.cancel();
    }
}
