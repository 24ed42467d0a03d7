/*
 * Drives the login screen through Robolectric against the MobileService that the
 * ServiceTestSupport rule starts. It covers a typed login, a wrong password, a remembered login
 * stored encrypted in the SECURE preferences, the server used on a first start, no network, the
 * st1 server switch and the remember-me info screen. Most tests reach the screen through
 * loginScreen(), which starts the launcher with no login and follows the intent it fires.
 * typeLogin then fills the fields and taps Login. The login answer arrives asynchronously, so
 * tests poll with waitFor before asserting, and menu values are read through row() from the
 * launcher's static menu items.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.row;
import static com.talterix.helptenlib.ServiceTestSupport.setLogin;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	/**
	 * Before each test the rule starts the service, writes its URL into the server setting and
	 * clears the static login, so every test begins logged out; after each test it stops the
	 * service and clears the login again.
	 */
	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	private Context context;
	/**
	 * Kept so a test can bring the launcher back once the login screen has finished; only
	 * loginScreen() sets it, so it stays null in tests that never call that.
	 */
	private ActivityController<TalterixActivity> main;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher, which with no known login opens the login screen. */
	private LoginActivity loginScreen() {
		// The rule has cleared the login, so setup() makes the launcher start LoginActivity
		// instead of logging in.
		main = Robolectric.buildActivity(TalterixActivity.class).setup();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// Paused and stopped as Android would do when the login screen covers it;
		// loginFillsEveryMenuRowFromTheService later restarts it from this state.
		main.pause().stop();
		// Built from the launcher's own intent, so the login screen gets whatever extras the
		// launcher sent.
		return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
	}

	/** Types a login into the login screen and taps Login, as a user does. */
	private LoginActivity typeLogin(String login, String password, boolean rememberMe) {
		return typeLogin(loginScreen(), login, password, rememberMe);
	}

	/**
	 * Overload for a screen that already exists, such as a second LoginActivity or one whose
	 * server list the test changed before typing.
	 */
	private static LoginActivity typeLogin(LoginActivity activity, String login, String password, boolean rememberMe) {
		((EditText) activity.findViewById(ViewIds.login_name_textfield)).setText(login);
		((EditText) activity.findViewById(ViewIds.login_password_textfield)).setText(password);
		((CheckBox) activity.findViewById(ViewIds.rememberMeCheckBox)).setChecked(rememberMe);
		// The click only starts the login, and the result comes later. The activity is returned so
		// the caller can wait on its isFinishing().
		activity.findViewById(ViewIds.login_ok_button).performClick();
		return activity;
	}

	@Test
	public void loginFillsEveryMenuRowFromTheService() throws Exception {
		LoginActivity login = typeLogin("demo", "demo1234", false);
		waitFor(login::isFinishing);
		assertTrue(login.isFinishing());
		// Restarting and resuming the launcher makes it run its chain of service calls under the
		// new login. Row 13 stops showing "-" only when the last call has filled it, so this wait
		// covers the whole chain.
		main.restart().resume();
		waitFor(() -> !"-".equals(row(13)));

		// Contract 101 (ABC-101) and its values in stubs/service/mobile-service-data.xml.
		assertEquals("ABC-101", AppState.vehicleName);
		assertEquals(context.getString(StringIds.Private) + ", " + context.getString(StringIds.Permanent), row(3));
		assertEquals("CUST-17" + context.getString(StringIds._single_journey), row(4));
		assertEquals("W-200" + context.getString(StringIds._permanent), row(5));
		assertEquals("Customer visit" + context.getString(StringIds._single_journey), row(6));
		// Times from the service come in this pattern. Parsing them here and formatting them with
		// the default locale's DateFormat builds the same text the app shows, whatever locale the
		// JVM has.
		SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals(context.getString(StringIds.latest_journey_) + " " + DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT).format(server.parse("2024-06-07 16:10:00")), row(10));
		assertEquals("Kotikatu 3, Espoo", row(11));
		assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(server.parse("2024-06-07 00:00:00"))
				+ ": " + context.getString(StringIds.good), row(12));
		assertEquals(context.getString(StringIds.own_rank_) + "2", row(13));
		// No "remember me": nothing is stored.
		assertTrue(context.getSharedPreferences("SECURE", 0).getAll().isEmpty());
	}

	@Test
	public void wrongPasswordShowsItsMessage() throws Exception {
		// Remember me is checked to show that a refused login stores nothing even when the user
		// asks for it.
		LoginActivity login = typeLogin("demo", "wrong", true);
		// The refusal arrives as an alert dialog once the service answers, so the test waits for
		// the dialog to appear.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(context.getString(StringIds.the_login_name_or_password_is_incorrect_), alertMessage());
		assertFalse(login.isFinishing());
		assertNull(AppState.getLoginName());
		assertTrue(context.getSharedPreferences("SECURE", 0).getAll().isEmpty());
	}

	@Test
	public void rememberMeStoresTheLoginEncryptedAndTheNextStartLogsInWithIt() throws Exception {
		LoginActivity login = typeLogin("demo", "demo1234", true);
		waitFor(login::isFinishing);
		SharedPreferences secure = context.getSharedPreferences("SECURE", 0);
		String storedName = secure.getString("encryptedLoginName", null);
		assertNotNull(storedName);
		// Both stored values are encrypted, so neither contains the plain text. The password
		// lookup defaults to the plain password itself, so a missing key would also fail this
		// check.
		assertFalse(storedName.contains("demo"));
		assertFalse(secure.getString("encryptedPassword", "demo1234").contains("demo1234"));
		// Each value gets its own salt and IV: the same login stored again reads otherwise.
		login = typeLogin(Robolectric.buildActivity(LoginActivity.class).setup().get(), "demo", "demo1234", true);
		waitFor(login::isFinishing);
		assertNotEquals(storedName, secure.getString("encryptedLoginName", null));

		// Next start: nothing in memory, no session; the launcher logs in from the stored login.
		setLogin(null, null);
		TalterixActivity next = Robolectric.buildActivity(TalterixActivity.class).setup().get();
		waitFor(() -> !"-".equals(row(13)));
		// No started activity means the launcher did not fall back to the login screen.
		assertNull(shadowOf(next).getNextStartedActivity());
		assertEquals("demo", AppState.getLoginName());
		assertEquals("demo1234", AppState.getPassword());
		assertEquals("ABC-101", AppState.vehicleName);
		// Both logins, typed and stored, post the password: no URL holds it.
		assertTrue(service.requests().contains("login"));
		assertFalse(service.requests().contains("demo1234"));
	}

	@Test
	public void rememberMeOnTheDefaultServerOfAFirstStart() throws Exception {
		// No server stored yet: the login goes to the first of the code's servers, here the stand-in.
		PreferenceManager.getDefaultSharedPreferences(context).edit().remove("talterixMobileServiceUrlId").commit();
		LoginActivity screen = loginScreen();
		// The first entry is replaced after the screen is built but before Login is tapped, so the
		// login uses the list as it stands at the tap. The list is static, so the change is also
		// visible to later tests in the JVM.
		AppState.serverUrls.set(0, service.baseUrl());
		LoginActivity login = typeLogin(screen, "demo", "demo1234", true);
		waitFor(login::isFinishing);
		assertEquals(service.baseUrl(), AppState.baseUrl);
		assertNotNull(context.getSharedPreferences("SECURE", 0).getString("encryptedPassword", null));
	}

	@Test
	public void noNetworkShowsTheConnectionErrorOnTheLoginScreen() {
		LoginActivity login = loginScreen();
		// The launcher is destroyed first, so the latest dialog cannot be one of its own.
		main.destroy();
		// A null active network means no connection. The click then shows the error dialog
		// synchronously, which is why no waitFor is needed.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		login.findViewById(ViewIds.login_ok_button).performClick();
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
		// A dialog's context wraps its activity. Unwrapping it shows that the error belongs to the
		// login screen.
		assertEquals(login, ((ContextWrapper) error.getContext()).getBaseContext());
	}

	@Test
	public void st1SwitchStoresItsServerUrl() {
		// The name st1 with no password is taken as a server switch rather than a login. The URL
		// is stored in the default preferences, AppState.baseUrl follows it, the name field is
		// cleared and the screen stays open.
		LoginActivity login = typeLogin("st1", "", false);
		String url = PreferenceManager.getDefaultSharedPreferences(context).getString("talterixMobileServiceUrlId", null);
		assertEquals("https://st1.tracking.example/asco/services/MobileService/", url);
		assertEquals(url, AppState.baseUrl);
		assertEquals("", ((EditText) login.findViewById(ViewIds.login_name_textfield)).getText().toString());
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberMeInfoButtonOpensItsScreen() {
		LoginActivity login = loginScreen();
		// The info button starts RememberMeInfoActivity. The test then builds that screen from the
		// same intent and checks that OK closes it.
		login.findViewById(ViewIds.rememberMeInfoImageButton).performClick();
		Intent info = shadowOf(login).getNextStartedActivity();
		assertEquals(RememberMeInfoActivity.class.getName(), info.getComponent().getClassName());
		RememberMeInfoActivity screen = Robolectric.buildActivity(RememberMeInfoActivity.class, info).setup().get();
		screen.findViewById(ViewIds.okButton).performClick();
		assertTrue(screen.isFinishing());
	}
}
