/*
 * OK handler for a CodeSetTask error dialog; pressing OK cancels the dialog and does nothing more.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CodeSetErrorOkListener
implements DialogInterface.OnClickListener {
	final CodeSetTask owner;

	CodeSetErrorOkListener(CodeSetTask codeSetTask) {
		this.owner = codeSetTask;
	}

	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
