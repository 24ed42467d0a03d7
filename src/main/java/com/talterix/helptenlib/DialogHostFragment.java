package com.talterix.helptenlib;

import android.app.Dialog;
import android.os.Bundle;

public class DialogHostFragment extends android.support.v4.app.DialogFragment
{
	private Dialog dialog = null;

	/**
	 * Call this before the fragment is shown. A fragment recreated without it (after a rotation,
	 * say) removes itself; the activity shows the error again when it still holds.
	 */
	public void setDialog(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		if (dialog == null)
		{
			setShowsDialog(false);
			dismiss();
		}
		return dialog;
	}
}
