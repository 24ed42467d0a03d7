/*
 * Checks the disclaimer screen's two outcomes with Robolectric. Accepting stores the app's version
 * name in the default shared preferences under "disclaimer_accepted_app_version" and finishes the
 * screen. Rejecting only shows a notice, and neither the notice nor the back key closes the screen
 * or stores anything.
 */
package com.talterix.helptenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerActivityTest {

	@Test
	public void acceptStoresTheAppVersionAndCloses() throws Exception {
		DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();
		// The version is read from the package manager so that the stored preference is compared
		// with what the app reports, not with a literal.
		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

		activity.findViewById(ViewIds.acceptButton).performClick();

		assertEquals("1.0", version);
		assertEquals(version, PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("disclaimer_accepted_app_version", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rejectShowsTheNoticeAndBackDoesNothing() {
		DisclaimerActivity activity = Robolectric.buildActivity(DisclaimerActivity.class).setup().get();

		// Back is pressed before any choice is made, so this checks that the screen cannot be left
		// without answering.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(ViewIds.rejectButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(StringIds.disclaimer_rejected_alert_text),
				shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the dialog's dismissal run before `isShowing` is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(alert.isShowing());
		assertFalse(activity.isFinishing());
		// A null default confirms that rejecting writes no version, so the disclaimer would be
		// asked again.
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity)
				.getString("disclaimer_accepted_app_version", null));
	}
}
