/*
 * Robolectric tests for the calendar screen and its entry points. setUp starts the maps web
 * service, registers a calendar provider, logs out and places the vehicle at fixed coordinates
 * that the estimates and the route intent rely on. Each test adds events relative to today through
 * at(), builds CalendarActivity and reads its rows through row(). The cases cover the week listing
 * with day sections and departure estimates, the menu's next-event and journey subtitles,
 * navigation and route intents with their error dialogs, the edit and insert intents, and an empty
 * week.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.logOut;
import static com.talterix.helptenlib.ServiceTestSupport.nextStarted;
import static com.talterix.helptenlib.ServiceTestSupport.openRow;
import static com.talterix.helptenlib.ServiceTestSupport.startLoggedIn;
import static com.talterix.helptenlib.ServiceTestSupport.startMaps;
import static com.talterix.helptenlib.ServiceTestSupport.startService;
import static com.talterix.helptenlib.ServiceTestSupport.text;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CalendarProvider;
import standin.MapsWebService;
import standin.MobileService;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	private MapsWebService maps;
	private CalendarProvider calendar;

	@Before
	public void setUp() throws Exception {
		maps = startMaps();
		// Every test adds its events to this provider before building an activity, because the
		// list is read when the activity is set up.
		calendar = CalendarProvider.register();
		// Clears the shared login so each test starts logged out; the menu test logs in itself and
		// logs out again in its finally block.
		logOut();
		// The vehicle stands 0.9 degrees due south of Aurakatu 1, Turku.
		AppState.latitude = "59.5518";
		AppState.longitude = "22.2669";
	}

	@After
	public void tearDown() {
		// The maps service started in setUp has to be stopped after each test, since the next
		// setUp starts another one.
		maps.stop();
	}

	/** Millis of the day daysAhead from today at hour:minute. */
	private static long at(int daysAhead, int hour, int minute) {
		// Zeroing the seconds and milliseconds makes every call for the same slot equal, so
		// expected times match the formatted ones. For example, at(1, 10, 0) is tomorrow at
		// 10:00:00.000 local time and at(-1, 10, 0) is yesterday; Calendar.add rolls over month
		// ends.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysAhead);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	private static ListView list(CalendarActivity activity) {
		return (ListView) activity.findViewById(ViewIds.calendar_events_list);
	}

	private static View row(CalendarActivity activity, int position) {
		// A null convertView makes getView build a new row on every call, so a click must go to
		// the same instance that was fetched.
		return list(activity).getAdapter().getView(position, null, list(activity));
	}

	@Test
	public void menuRowListsTheWeekGroupedByDayWithDepartureEstimates() {
		// Of these five events, only the two tomorrow and the one the day after fall in the listed
		// week; yesterday's event and the one eight days ahead must be left out.
		long turku = calendar.addEvent("Meeting", "Aurakatu 1, Turku", at(1, 10, 0), at(1, 11, 0));
		calendar.addEvent("Unknown place", "Nowhere Road 9", at(1, 8, 30), at(1, 9, 0));
		calendar.addEvent("No place", null, at(2, 9, 15), at(2, 10, 0));
		calendar.addEvent("Past", "Aurakatu 1, Turku", at(-1, 10, 0), at(-1, 11, 0));
		calendar.addEvent("Too late", "Aurakatu 1, Turku", at(8, 10, 0), at(8, 11, 0));

		TalterixActivity menu = Robolectric.buildActivity(TalterixActivity.class).setup().get();
		// Position 1 of the main menu opens the calendar, and nextStarted returns that intent so
		// the activity can be built from it.
		TalterixActivity.mainList.performItemClick(null, 1, 1);
		Intent started = nextStarted(menu, CalendarActivity.class);
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class, started).setup().get();

		// Five rows means three events plus two day headers: tomorrow's header at 0, its events at
		// 1 and 2, the next day's header at 3 and its event at 4.
		assertEquals(5, list(activity).getAdapter().getCount());
		DateFormat day = DateFormat.getDateInstance(DateFormat.FULL);
		assertEquals(day.format(at(1, 0, 0)), text(row(activity, 0), ViewIds.list_view_section_text));
		assertEquals(day.format(at(2, 0, 0)), text(row(activity, 3), ViewIds.list_view_section_text));

		// Sorted by start: the unknown address has no estimate.
		View unknown = row(activity, 1);
		assertEquals("08:30", text(unknown, ViewIds.eventStartTextView));
		assertEquals("Unknown place", text(unknown, ViewIds.eventNameTextView));
		assertEquals("  ?  ", text(unknown, ViewIds.journeyStartTextView));

		// 0.9 degrees of latitude driven at the stand-in's average speed before 10:00.
		long seconds = Math.round(Math.round(6371000.0 * Math.toRadians(0.9)) / (MapsWebService.AVERAGE_SPEED_KMH / 3.6));
		View meeting = row(activity, 2);
		assertEquals("10:00", text(meeting, ViewIds.eventStartTextView));
		assertEquals("Aurakatu 1, Turku", text(meeting, ViewIds.eventLocationTextView));
		assertEquals(new SimpleDateFormat("HH:mm").format(at(1, 10, 0) - seconds * 1000),
				text(meeting, ViewIds.journeyStartTextView));
		// The row keeps the provider's event id as a string; the edit intent test relies on the
		// same id.
		assertEquals(String.valueOf(turku), activity.rows.get(2).eventId);

		// The event with no location also shows no estimate.
		assertEquals("  ?  ", text(row(activity, 4), ViewIds.journeyStartTextView));
		// Every cursor the activity opened on the provider must have been closed again.
		assertEquals(0, calendar.openCursors());
	}

	@Test
	public void mainMenuShowsTheNextEventAndItsDeparture() throws Exception {
		// Visit starts earlier than Later, so it is the next event even though Later is added
		// first.
		long start = at(1, 10, 0);
		calendar.addEvent("Later", "Aurakatu 1, Turku", at(2, 10, 0), at(2, 11, 0));
		calendar.addEvent("Visit", "Espoonkatu 5, Espoo", start, start + 3600000);
		// The mobile service must run so that the logged-in menu can obtain the vehicle's position
		// and the departure estimate.
		MobileService service = startService();
		try {
			TalterixActivity menu = startLoggedIn().get();
			String nextJourney = menu.getString(StringIds.next_journey_);
			// The menu subtitles fill in asynchronously, so the test polls until row 8 carries the
			// next-journey prefix before comparing.
			waitFor(() -> TalterixActivity.menuItems.get(8).subtitle.startsWith(nextJourney));
			// The service places vehicle ABC-101 some 50 m from Espoonkatu 5: under a minute's drive.
			DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			assertEquals(menu.getString(StringIds.next_event_) + df.format(start), TalterixActivity.menuItems.get(1).subtitle);
			// start minus 1000 ms formats one minute earlier (10:00 shows as 9:59) because SHORT
			// time drops seconds, so any departure within the minute before the start gives the
			// same text.
			assertEquals(nextJourney + df.format(start - 1000), TalterixActivity.menuItems.get(8).subtitle);
			assertEquals(0, calendar.openCursors());
			// The Start journey row offers to drive to that event.
			StartJourneyActivity journey = openRow(8, StartJourneyActivity.class).get();
			assertEquals(View.VISIBLE, journey.findViewById(ViewIds.toNextCalendarEventRadioButton).getVisibility());
			assertEquals("Visit at Espoonkatu 5, Espoo", text(journey, ViewIds.nextCalendarEventTextView));
		} finally {
			// The finally block stops the service and logs out even when an assertion fails, so
			// later tests start from a clean state.
			service.stop();
			logOut();
		}
	}

	@Test
	public void navigationAndRouteStartTheirAppsOrSayWhyNot() {
		calendar.addEvent("Meeting", "Aurakatu 1, Turku", at(1, 10, 0), at(1, 11, 0));
		calendar.addEvent("No place", null, at(1, 12, 0), at(1, 13, 0));
		// With checkActivities on, startActivity fails for any intent that nothing resolves; the
		// two ResolveInfo entries below make only the navigation and maps intents resolvable.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The location is form-encoded here: each space becomes + and the comma becomes %2C.
		Intent google = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=Aurakatu+1%2C+Turku"));
		Intent route = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://maps.google.com/maps?saddr=59.5518,22.2669&daddr=Aurakatu+1%2C+Turku"));
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example.maps";
		app.activityInfo.name = "Maps";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(google, app);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(route, app);
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
		// Row 0 is the day header, so the two events sit at 1 and 2.
		View meeting = row(activity, 1);
		View noPlace = row(activity, 2);

		// Google navigation (the default) to the event's location.
		meeting.findViewById(ViewIds.navigationStartButton).performClick();
		assertEquals(google.getData(), shadowOf(activity).getNextStartedActivity().getData());

		// Navigon chosen but not installed.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("navigationApp", "Navigon").commit();
		meeting.findViewById(ViewIds.navigationStartButton).performClick();
		assertEquals(activity.getString(StringIds.please_select_a_different_navigation_app_in_talterix_app_settings_or_install_the_navigon_app_),
				alertMessage());

		// The location check wins over the app check: the preference still names an app that is
		// not installed, yet the message is about the missing location.
		noPlace.findViewById(ViewIds.navigationStartButton).performClick();
		assertEquals("The navigation cannot be started because the event location is missing.", alertMessage());

		// Directions from the vehicle's position.
		meeting.findViewById(ViewIds.routeShowButton).performClick();
		assertEquals(route.getData(), shadowOf(activity).getNextStartedActivity().getData());

		noPlace.findViewById(ViewIds.routeShowButton).performClick();
		assertEquals("The directions cannot be shown because the event location is missing.", alertMessage());

		// Clearing only the latitude is enough for the position to count as unavailable.
		AppState.latitude = null;
		meeting.findViewById(ViewIds.routeShowButton).performClick();
		assertEquals("The directions cannot be shown because the vehicle position is not available.", alertMessage());
	}

	@Test
	public void rowTapEditsTheEventAndAddOpensANewOne() {
		long id = calendar.addEvent("Meeting", "Aurakatu 1, Turku", at(1, 10, 0), at(1, 11, 0));
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();

		// Row 1 is the event, after the day header at 0.
		row(activity, 1).performClick();
		Intent edit = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		// The edit intent targets the event's row in the calendar provider by its id.
		assertEquals(Uri.parse("content://com.android.calendar/events/" + id), edit.getData());

		// Clicking the options menu item through the shadow starts an insert on the events content
		// URI.
		shadowOf(activity).clickMenuItem(ViewIds.add);
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, add.getData());
	}

	@Test
	public void emptyWeekShowsNoCalendarEvents() {
		// Both events fall outside the listed week: one is yesterday and one is eight days ahead.
		calendar.addEvent("Past", "Aurakatu 1, Turku", at(-1, 10, 0), at(-1, 11, 0));
		calendar.addEvent("Too late", "Aurakatu 1, Turku", at(8, 10, 0), at(8, 11, 0));
		CalendarActivity activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();

		// With nothing to show, the list still holds one row: a placeholder read from list_content
		// rather than a section header.
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("No calendar events", text(row(activity, 0), ViewIds.list_content));
	}
}
