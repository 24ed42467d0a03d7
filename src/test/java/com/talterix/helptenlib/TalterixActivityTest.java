/*
 * Exercises the launcher's main menu against the rule's MobileService. Refresh reruns the chain of
 * service calls, and logout clears the login and stored credentials and ends the session. A failed
 * logout keeps everything, unanswered calls hide the progress layout, and the menu lists its
 * sections and rows. A location-off notice is shown again after recreation. startLoggedIn
 * remembers the demo login and waits until row 13, the end of the chain, is filled. Many checks
 * read TalterixActivity's static fields (menuItems, mainList, progressLayout), which hold the
 * latest launcher's views.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.row;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TalterixActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** A start with a known login: the launcher logs in and fills the menu. */
	private TalterixActivity startLoggedIn() throws InterruptedException {
		// Remembers the demo login, so setup() logs in instead of opening the login screen.
		TalterixActivity activity = ServiceTestSupport.startLoggedIn().get();
		waitFor(() -> !"-".equals(row(13)));
		assertEquals("ABC-101", AppState.vehicleName);
		return activity;
	}

	@Test
	public void refreshRunsTheChainAgain() throws Exception {
		TalterixActivity activity = startLoggedIn();
		assertEquals(context.getString(StringIds.Private) + ", " + context.getString(StringIds.Permanent), row(3));
		// The journey type changes on the service (as from another device); refresh shows it.
		new ServiceClient().fetch(service.baseUrl() + "setJourneyType?contractId=101&type=2&isPermanent=false");
		// The old row object is kept so that the wait below can detect its replacement, since that
		// row's text does not change.
		ListRow competitionRow = TalterixActivity.menuItems.get(13);
		assertTrue(shadowOf(activity).clickMenuItem(ViewIds.refresh));
		waitFor(() -> TalterixActivity.menuItems.get(13) != competitionRow); // the chain's last step ran again
		assertEquals(context.getString(StringIds.Work) + ", " + context.getString(StringIds.Single_Journey), row(3));
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		TalterixActivity activity = startLoggedIn();
		// Any value stored under SECURE shows that logout removes stored credentials, not just the
		// ones in memory.
		context.getSharedPreferences("SECURE", 0).edit().putString("encryptedLoginName", "0A1B").commit();
		assertTrue(shadowOf(activity).clickMenuItem(ViewIds.logout));
		assertNull(AppState.getLoginName());
		assertNull(AppState.getPassword());
		assertNull(AppState.services);
		assertNull(AppState.competitions);
		assertTrue(context.getSharedPreferences("SECURE", 0).getAll().isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The service ended the session.
		assertTrue(new ServiceClient().fetch(service.baseUrl() + "isLogged?login=demo").contains("<return>false</return>"));
	}

	@Test
	public void failedLogoutShowsItsMessageAndKeepsTheLogin() throws Exception {
		TalterixActivity activity = startLoggedIn();
		// A cookie the service does not know makes the logout call fail.
		ServiceClient.sessionCookie = "JSESSIONID=ended; Path=/asco"; // the service no longer knows the session
		shadowOf(activity).clickMenuItem(ViewIds.logout);
		assertEquals(context.getString(StringIds.logout_has_failed_please_try_again_), alertMessage());
		assertEquals("demo", AppState.getLoginName());
		// No login screen is opened when logout fails.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void unansweredSessionChecksHideTheProgress() throws Exception {
		// A remembered login and a server that does not answer (nothing listens on port 1).
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("talterixMobileServiceUrlId", "http://127.0.0.1:1/asco/services/MobileService/").commit();
		// The remembered login now points at the server that never answers.
		TalterixActivity activity = ServiceTestSupport.startLoggedIn().get();
		// Waits until the background calls end, here by failing to connect.
		settle();
		assertEquals(View.GONE, TalterixActivity.progressLayout.getVisibility());
		// The new login that follows a lost session gets no answer either.
		AppState.performLogin(activity);
		assertEquals(View.VISIBLE, TalterixActivity.progressLayout.getVisibility());
		settle();
		assertEquals(View.GONE, TalterixActivity.progressLayout.getVisibility());
	}

	@Test
	public void launcherShowsMenuSectionsAndItems() {
		TalterixActivity activity = Robolectric.buildActivity(TalterixActivity.class).setup().get();

		SectionedListAdapter adapter = (SectionedListAdapter) TalterixActivity.mainList.getAdapter();
		// Fourteen entries, counting section headers as items; index 0 is a section.
		assertEquals(14, adapter.getCount());
		String[] titles = new String[adapter.getCount()];
		for (int i = 0; i < titles.length; i++)
			titles[i] = adapter.getItemAt(i).title;
		assertTrue(adapter.getItemAt(0).isSection);
		assertEquals(activity.getString(StringIds.calendar_events), titles[1]);
		assertEquals(activity.getString(StringIds.journey_type), titles[3]);
		assertEquals(activity.getString(StringIds.competition), titles[13]);

		// The rows are drawn from the icon row layout with the title from the strings.
		View row = adapter.getView(1, null, TalterixActivity.mainList);
		// A row built through the adapter's getView carries its title in main_text.
		assertEquals(titles[1], ((TextView) row.findViewById(ViewIds.main_text)).getText().toString());

		// With no known login the launcher opens the login screen.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void switchedOffLocationIsToldAgainAfterRotation() {
		// With maps on and location off, the launcher shows the notice. mapsEnabled is static and
		// is reset in finally.
		AppState.mapsEnabled = true;
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
		try {
			ActivityController<TalterixActivity> launcher = Robolectric.buildActivity(TalterixActivity.class).setup();
			String message = "Location is switched off. Switch it on in the location settings.";
			assertEquals(message, alertMessage());
			// Reset so the check after recreate sees only a newly shown dialog.
			ShadowAlertDialog.reset();
			// recreate() follows the rotation path: the old activity is destroyed and a new one is
			// restored from its saved state.
			launcher.recreate();
			// Idling runs whatever the restore posted before the dialog is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(message, alertMessage());
			// The restored fragment has gone; the one left shows the recreated launcher's dialog.
			for (Fragment fragment : launcher.get().getSupportFragmentManager().getFragments())
				assertTrue(fragment == null || ((DialogHostFragment) fragment).getDialog().isShowing());
		} finally {
			AppState.mapsEnabled = false;
		}
	}
}
