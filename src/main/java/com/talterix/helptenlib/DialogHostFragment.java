package com.talterix.helptenlib;

import android.app.Dialog;
import android.os.Bundle;

public class DialogHostFragment extends android.support.v4.app.DialogFragment
{
	private Dialog dialog = null;

	/**
	 * Call this before the fragment is shown, or onCreateDialog returns null.
	 */
	public void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return dialog;
	}
}
