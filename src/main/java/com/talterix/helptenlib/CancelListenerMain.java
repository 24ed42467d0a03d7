package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelListenerMain
implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
