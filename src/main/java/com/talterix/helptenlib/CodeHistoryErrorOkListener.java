/*
 * Closes the code history error dialog by cancelling it when its OK button is pressed.
 */
package com.talterix.helptenlib;

import android.content.DialogInterface;

class CodeHistoryErrorOkListener implements DialogInterface.OnClickListener {
	
	final CodeHistoryLoadTask task;
	
	CodeHistoryErrorOkListener(CodeHistoryLoadTask task) {
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		dialog.cancel();
	}
}
