package com.talterix.helptenlib;

import android.content.DialogInterface;

class CancelListenerFr
implements DialogInterface.OnClickListener {
	final CodeSetTask owner;

	CancelListenerFr(CodeSetTask codeSetTask) {
		this.owner = codeSetTask;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
