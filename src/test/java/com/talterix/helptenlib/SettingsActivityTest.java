/*
 * Checks the preference screen and its effect on logging in. The navigation list's summary follows
 * its value, and the version row shows the package's version name. A server URL entered through
 * the settings screen is then used by the next login. The second test does not use the rule: it
 * starts its own MobileService, enters the URL through the UI rather than writing it directly, and
 * cleans up in finally.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.logOut;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.MobileService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@SuppressWarnings("deprecation")
	@Test
	public void navigationSummaryFollowsTheEntryAndVersionShowsTheVersionName() throws Exception {
		AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
		ListPreference navigation = (ListPreference) activity.findPreference("navigationApp");
		// Before any choice is made, the summary shows the default entry.
		assertEquals("Google Maps Navigation", navigation.getSummary().toString());

		navigation.setValue("Waze");
		// Setting a value updates the summary without reopening the screen.
		assertEquals("Waze", navigation.getSummary().toString());

		String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		assertEquals(version, activity.findPreference("version").getSummary().toString());
	}

	@SuppressWarnings("deprecation")
	@Test
	public void serverSettingChangesWhereTheAppLogsIn() throws Exception {
		MobileService service = MobileService.start();
		try {
			// Without the rule, the static login is cleared by hand so that the launcher opens the
			// login screen.
			logOut();
			TalterixActivity main = Robolectric.buildActivity(TalterixActivity.class).setup().get();
			Intent next = shadowOf(main).getNextStartedActivity();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
			// The settings button on the login screen is the path to AppSettingsActivity being
			// tested.
			login.findViewById(ViewIds.settingsButton).performClick();
			next = shadowOf(login).getNextStartedActivity();
			AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, next).setup().get();
			((EditTextPreference) settings.findPreference("talterixMobileServiceUrlId")).setText(service.baseUrl());

			// The app reads the server when it starts.
			main = Robolectric.buildActivity(TalterixActivity.class).setup().get();
			// A fresh launcher and login screen, because the server is read at start rather than
			// picked up by the screens already open.
			login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
			((EditText) login.findViewById(ViewIds.login_name_textfield)).setText("demo");
			((EditText) login.findViewById(ViewIds.login_password_textfield)).setText("demo1234");
			login.findViewById(ViewIds.login_ok_button).performClick();
			waitFor(login::isFinishing);
			assertTrue(login.isFinishing());
			assertEquals("demo", AppState.getLoginName());
		} finally {
			// Stopped and logged out even when an assertion fails, so later tests in the JVM start
			// clean.
			service.stop();
			logOut();
		}
	}
}
