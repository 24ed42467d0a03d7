/*
 * Handles the button on the live-instructions screen. If the box is ticked, it saves the
 * do-not-show-again choice to default shared preferences. It then closes the screen either way.
 */
package com.talterix.helptenlib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

class DoNotShowAgainClickListener implements View.OnClickListener {
	final LiveInstructionsActivity activity;
	private final CheckBox dontShowAgain;

	DoNotShowAgainClickListener(LiveInstructionsActivity activity, CheckBox dontShowAgain) {
		this.activity = activity;
		this.dontShowAgain = dontShowAgain;
	}

	@Override
	public void onClick(final View v) {
		if (dontShowAgain.isChecked()) {
			final SharedPreferences settings	= PreferenceManager.getDefaultSharedPreferences(activity);
			final SharedPreferences.Editor	editor = settings.edit();
			editor.putBoolean("do_not_show_live_instructions", true);
			// commit writes synchronously before finish runs. An unticked box leaves any earlier
			// stored value as it was rather than clearing it.
			editor.commit();
		} 
		activity.finish();
	}
}
