/*
 * Shared test plumbing. A JUnit rule starts the test MobileService and resets the static login
 * state around each test. Static helpers start the launcher logged in, open menu rows, read texts
 * and dialogs, and pick dates. Two waits idle Robolectric's main looper: waitFor polls a condition
 * and fails if it never holds, while settle waits until AsyncTask's pool has gone quiet and never
 * fails. AppState and ServiceClient keep their state in static fields, so the rule clears that
 * state both before and after each test.
 */
package com.talterix.helptenlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.CalendarProvider;
import standin.MapsWebService;
import standin.MobileService;

/**
 * What the tests share. As a @Rule: before each test the mobile service stand-in, the app's setting pointing at
 * it, the calendar provider and no login; after it the service stopped and no login left for later tests in this
 * JVM (AppState's statics outlive a test).
 */
class ServiceTestSupport extends ExternalResource {

	/**
	 * Created in before() and stopped in after(), so it is null outside a running test.
	 */
	private MobileService service;

	@Override
	protected void before() throws IOException {
		service = startService();
		CalendarProvider.register();
		logOut();
	}

	@Override
	protected void after() {
		service.stop();
		logOut();
	}

	String baseUrl() {
		return service.baseUrl();
	}

	/** The URIs the mobile service stand-in received in this test. */
	String requests() {
		// Returned as one string so that tests can search it with contains().
		return service.requests.toString();
	}

	/** Starts the mobile service stand-in and points the app's setting at it. */
	static MobileService startService() throws IOException {
		MobileService service = MobileService.start();
		// Writes the app's server setting with commit(), so the value is in place before any
		// activity reads it.
		setting("talterixMobileServiceUrlId", service.baseUrl());
		return service;
	}

	/** Starts the maps web service stand-in and points the app's setting at it. */
	static MapsWebService startMaps() throws IOException {
		MapsWebService maps = MapsWebService.start();
		setting("mapsWebServiceUrl", maps.baseUrl());
		return maps;
	}

	/**
	 * commit() writes synchronously, so the next activity built already reads the new value.
	 */
	private static void setting(String key, String url) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, url).commit();
	}

	/** Sets the remembered login and forgets the session. */
	static void setLogin(String name, String password) {
		AppState.setLoginName(name);
		AppState.setPassword(password);
		// Clearing the cookie makes the next service call log in afresh instead of reusing a
		// session.
		ServiceClient.sessionCookie = null;
	}

	/** Forgets the login, its session and what the app loaded or picked under it. */
	static void logOut() {
		setLogin(null, null);
		AppState.services = null;
		AppState.trackInfo = null;
		// Both selection indexes go back to 0, so no test inherits a choice made by an earlier
		// one.
		AppState.selectedIndex = AppState.selectedCompetitionIndex = 0;
		AppState.standaloneMode = false;
		AppState.eventTitle = AppState.eventLocation = null;
	}

	/** Starts the launcher with the demo login remembered: it logs in and runs its chain of service calls. */
	static ActivityController<TalterixActivity> startLoggedIn() {
		setLogin("demo", "demo1234");
		return Robolectric.buildActivity(TalterixActivity.class).setup();
	}

	/** The launcher with the demo login remembered, paused after its chain of service calls has ended. */
	static ActivityController<TalterixActivity> loggedInMenu() throws InterruptedException {
		ActivityController<TalterixActivity> main = startLoggedIn();
		// Three services and a filled row 3 show the chain has got that far. settle then lets any
		// remaining tasks finish before the launcher is paused.
		waitFor(() -> AppState.services != null && AppState.services.size() == 3 && !"-".equals(row(3)));
		settle();
		// Paused as it would be when a tapped row opens a screen over it.
		return main.pause();
	}

	/** Taps a row of the main menu and starts the screen it opens. */
	static <T extends Activity> ActivityController<T> openRow(int row, Class<T> screen) throws InterruptedException {
		// Clicks the static mainList directly, with no view and with position and id both set to
		// the row index. The launcher that owns the list must still exist.
		TalterixActivity.mainList.performItemClick(null, row, row);
		// The started intent is taken from the activity that owns the list.
		Intent intent = shadowOf((Activity) TalterixActivity.mainList.getContext()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return controller;
	}

	/** The intent with which the activity started the screen, passing over the screens it started before. */
	static Intent nextStarted(Activity from, Class<? extends Activity> screen) {
		Intent intent;
		// Started intents are consumed in order, so the ones before the wanted screen are dropped.
		// The screen must have been started, because once the queue is empty the null intent ends
		// the loop in a NullPointerException.
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (!screen.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	/** The value shown in a row of the main menu. */
	static String row(int i) {
		// menuItems is static, so this reads the latest launcher's menu. The tests treat "-" as a
		// row that is not yet filled.
		return TalterixActivity.menuItems.get(i).subtitle;
	}

	static String subtitle(ListView list, int row) {
		// The list's adapter must be a SectionedListAdapter; the row index counts section headers
		// too.
		return ((SectionedListAdapter) list.getAdapter()).getItemAt(row).subtitle;
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Idles the main looper until the condition holds (up to a minute), then asserts it. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 6000 rounds of a 10 ms sleep plus a looper idle give about a minute. Each idle runs the
		// callbacks that background tasks have posted to the main thread.
		for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a timeout fails here with an AssertionError instead of letting the
		// test go on.
		assertTrue(condition.getAsBoolean());
	}

	/** Idles the main looper until no AsyncTask has been running or queued for 200 ms. */
	/** Opens the date picker behind the button, sets the day (month 0-based), confirms it and settles. */
	static void pickDate(View button, int year, int month, int day) throws InterruptedException {
		button.performClick();
		// The click must open a DatePickerDialog, since the latest dialog is cast to one.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		settle();
	}

	/**
	 * quiet counts rounds in a row with no active and no queued task, and resets to 0 otherwise.
	 * Twenty quiet 10 ms rounds make the 200 ms, and 1500 rounds cap the wait at about 15 s. It
	 * returns either way, so callers assert what they need afterwards.
	 */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0, quiet = 0; i < 1500 && quiet < 20; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
		}
	}
}
