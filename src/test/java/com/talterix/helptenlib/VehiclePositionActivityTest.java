package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.nextStarted;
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

@RunWith(RobolectricTestRunner.class)
public class VehiclePositionActivityTest {

	@Rule
	public final ServiceTestSupport service = new ServiceTestSupport();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		AppState.latitude = AppState.longitude = AppState.trackDate = null;
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Helsinki"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Opens the position screen through menu row 11 of the main menu, as the app does. */
	private VehiclePositionActivity openFromMenu(TalterixActivity main) {
		TalterixActivity.mainList.performItemClick(null, 11, 11);
		Intent intent = nextStarted(main, VehiclePositionActivity.class);
		return Robolectric.buildActivity(VehiclePositionActivity.class, intent).setup().get();
	}

	@Test
	public void mapIsCentredOnTheVehiclesLatestPositionWithItsTime() throws Exception {
		TalterixActivity main = startLoggedIn().get();
		// The main menu's chain logs in and ends with the position of the first contract, ABC-101.
		waitFor(() -> "Kotikatu 3, Espoo".equals(TalterixActivity.menuItems.get(11).subtitle));
		assertEquals("Kotikatu 3, Espoo", TalterixActivity.menuItems.get(11).subtitle);

		VehiclePositionActivity activity = openFromMenu(main);

		assertEquals(60205230, activity.mapView.getMapCenter().getLatitudeE6(), 1);
		assertEquals(24655900, activity.mapView.getMapCenter().getLongitudeE6(), 1);
		assertEquals(17, activity.mapView.getZoomLevel());
		List<Overlay> overlays = activity.mapView.getOverlays();
		assertEquals(2, overlays.size());
		assertTrue(overlays.get(0) instanceof MyLocationOverlay);
		PositionOverlay pointer = (PositionOverlay) overlays.get(1);
		assertEquals(1, pointer.size());
		assertEquals(activity.mapView.getMapCenter(), pointer.createItem(0).getPoint());
		// The service reports the time in UTC; the screen shows it in the phone's time zone.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String local = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT)
				.format(utc.parse("2024-06-07 13:52:10"));
		assertTrue(local.contains("4:52"));
		assertEquals(activity.getString(StringIds.latest_vehicle_position_) + local,
				((TextView) activity.findViewById(ViewIds.vehiclePositionTimeTextView)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());
	}

	@Test
	public void withoutAPositionTheScreenRetriesThenSaysItIsNotAvailable() {
		TalterixActivity main = Robolectric.buildActivity(TalterixActivity.class).setup().get();
		VehiclePositionActivity activity = openFromMenu(main);
		TextView time = (TextView) activity.findViewById(ViewIds.vehiclePositionTimeTextView);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("", time.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.progressBar).getVisibility());

		for (int i = 0; i < 3; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(StringIds.vehicle_position_not_available_), time.getText().toString());
		assertEquals(View.GONE, activity.findViewById(ViewIds.progressBar).getVisibility());
		assertTrue(activity.mapView.getOverlays().isEmpty());
	}
}
