/*
 * Checks the vehicle position map screen reached from main-menu row 11. The screen loads the
 * selected contract's latest position from the service, centres the map on it and places one
 * PositionOverlay item there. It labels the report time in the phone's time zone. AppState's
 * position statics are cleared and the default zone is pinned to Helsinki before each test, then
 * restored afterwards, because both are shared state that outlives a test. Main-looper time is
 * advanced in one-second steps to drive the screen's retries until it shows a position or says
 * none is available.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.alertMessage;
import static com.talterix.helptenlib.ServiceTestSupport.nextStarted;
import static com.talterix.helptenlib.ServiceTestSupport.settle;
import static com.talterix.helptenlib.ServiceTestSupport.startLoggedIn;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VehiclePositionActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	/**
	 * This is captured when the test instance is created, before setUp changes the default, so
	 * tearDown can restore the JVM's zone for later tests.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// The chained assignment nulls all three statics, so every test starts with no known
		// position or track date.
		AppState.latitude = AppState.longitude = AppState.trackDate = null;
		// Helsinki is UTC+3 in June, so the report at 13:52:10 UTC is shown as 16:52. The first
		// test looks for that as 4:52.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Helsinki"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Opens the position screen through menu row 11 of the main menu, as the app does. */
	private ActivityController<VehiclePositionActivity> openFromMenu(TalterixActivity main) {
		// Clicks the static main list at position and id 11 as a tap would. nextStarted takes the
		// intent the menu started, and setup builds the screen from it and takes it through create
		// to resume.
		TalterixActivity.mainList.performItemClick(null, 11, 11);
		Intent intent = nextStarted(main, VehiclePositionActivity.class);
		return Robolectric.buildActivity(VehiclePositionActivity.class, intent).setup();
	}

	private static void second() {
		// idleFor moves the paused main looper's clock on by one second and runs every task due by
		// then. This steps the screen's delayed retries.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The time label for a position reported at the given UTC time, shown in the phone's time zone. */
	private static String shown(VehiclePositionActivity activity, String utcTime) throws Exception {
		// Parses the time as UTC, then formats it in the default zone with FULL date and SHORT
		// time after the label text. It must match the screen's own label exactly.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		return activity.getString(StringIds.latest_vehicle_position_)
				+ DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(utc.parse(utcTime));
	}

	/** Picks a vehicle from the screen's vehicle row and comes back to the screen, as the app does. */
	private static void pick(ActivityController<VehiclePositionActivity> screen, int vehicle) throws Exception {
		// Taps the chosen row's label in a fresh selection and destroys the selection. It then
		// pauses and resumes the screen as on returning from it, and settles so the new load
		// finishes.
		ActivityController<VehicleSelectActivity> select = VehicleSelectActivityTest.openVehicles(screen.get());
		VehicleSelectActivityTest.label(select.get(), vehicle, ViewIds.label).performClick();
		select.pause().stop().destroy();
		screen.pause().resume();
		settle();
	}

	@Test
	public void mapShowsTheSelectedVehiclesLatestPositionWithItsTime() throws Exception {
		// startLoggedIn runs the menu's chain against the service, so a selected contract and its
		// position exist.
		TalterixActivity main = startLoggedIn().get();
		// The main menu's chain logs in and ends with the position of the first contract, ABC-101.
		waitFor(() -> "Kotikatu 3, Espoo".equals(TalterixActivity.menuItems.get(11).subtitle));
		assertEquals("Kotikatu 3, Espoo", TalterixActivity.menuItems.get(11).subtitle);

		ActivityController<VehiclePositionActivity> screen = openFromMenu(main);
		VehiclePositionActivity activity = screen.get();
		TextView time = (TextView) activity.findViewById(ViewIds.vehiclePositionTimeTextView);
		// the screen loads the position itself and shows it at its next retry
		settle();
		second();
		// Coordinates are in micro-degrees with a tolerance of 1: 60205230 is 60.205230 degrees.
		assertEquals(60205230, activity.mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(24655900, activity.mapView.getMapCenter().getLongitudeE6(), 1);
		assertEquals(17, activity.mapView.getZoomLevel());
		List<Overlay> overlays = activity.mapView.getOverlays();
		// The overlays are the user's own location first and the vehicle pointer second. The
		// pointer holds a single item at the map centre.
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof MyLocationOverlay);
		PositionOverlay pointer = (PositionOverlay) overlays.get(1);
		assertEquals(1, pointer.size());
		assertEquals(activity.mapView.getMapCenter(), pointer.createItem(0).getPoint());
		// The service reports the time in UTC; the screen shows it in the phone's time zone.
		assertTrue(shown(activity, "2024-06-07 13:52:10").contains("4:52"));
		assertEquals(shown(activity, "2024-06-07 13:52:10"), time.getText().toString());
		assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());

		// another vehicle picked from the screen's vehicle row: its position, not the previous one's
		pick(screen, 1);
		second();
		assertEquals(60163210, activity.mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(24912340, activity.mapView.getMapCenter().getLongitudeE6(), 1);
		assertEquals(shown(activity, "2024-06-06 11:12:00"), time.getText().toString());

		// a vehicle without position service: the alert, then the not-available text after the retries
		pick(screen, 2);
		assertEquals(activity.getString(StringIds.the_position_could_not_be_retrieved_for_the_vehicle_), alertMessage());
		// Six one-second steps use up the retries. The second test shows they end between 5 and 8
		// seconds after opening.
		for (int i = 0; i < 6; i++)
			second();
		assertEquals(activity.getString(StringIds.vehicle_position_not_available_), time.getText().toString());

		// back to a vehicle with a position: the retries start again and wait for it
		pick(screen, 0);
		second();
		assertEquals(shown(activity, "2024-06-07 13:52:10"), time.getText().toString());
	}

	@Test
	public void withoutAPositionTheScreenRetriesThenSaysItIsNotAvailable() {
		// The menu is built without startLoggedIn, so there is no position for the screen to find.
		TalterixActivity main = Robolectric.buildActivity(TalterixActivity.class).setup().get();
		VehiclePositionActivity activity = openFromMenu(main).get();
		TextView time = (TextView) activity.findViewById(ViewIds.vehiclePositionTimeTextView);

		// Five seconds in, the retries are still running: the label is empty and the progress bar
		// visible.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("", time.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.progressBar).getVisibility());

		// At eight seconds in all, the screen gives up. It shows the not-available text, hides the
		// bar and keeps no overlay, not even the own-location one.
		for (int i = 0; i < 3; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(StringIds.vehicle_position_not_available_), time.getText().toString());
		assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());
		assertTrue(activity.mapView.getOverlays().isEmpty());
	}
}
