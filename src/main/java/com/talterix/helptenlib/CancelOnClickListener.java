/*
 * Dialog button listener that cancels the clicked dialog; it keeps the hosting fragment it was
 * built with.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelOnClickListener implements DialogInterface.OnClickListener {
    final DialogHostFragment owner;

    CancelOnClickListener(DialogHostFragment owner) {
	this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
	dialog.cancel();
    }
}
