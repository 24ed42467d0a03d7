/*
 * Checks live tracking end to end under Robolectric. `drive` feeds GPS fixes and accelerometer
 * samples through the shadow location and sensor managers while the main looper runs. The live
 * screen binds to a `LiveTrackingService` registered by `bindableService`, and `stop` destroys the
 * service and reads the trip it saved. The tests cover the screen's driving state and rating, trip
 * saving with and without geocoding, activity recognition starting and stopping the service, and
 * the navigation launch. The fields `fixNanos`, `z` and `accuracy` persist across `drive` calls
 * within a test, so each call continues from where the last one stopped.
 */
package com.talterix.helptenlib;

import static com.talterix.helptenlib.ServiceTestSupport.startMaps;
import static com.talterix.helptenlib.ServiceTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import standin.MapsWebService;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingServiceTest {

	/**
	 * The maps web service answers the geocoding lookups; it is started before each test and
	 * stopped after it.
	 */
	private MapsWebService maps;
	private Application app;
	private Sensor accelerometer;
	/**
	 * Fix and sample timestamps grow by one second per fix, starting from here, so they stay
	 * increasing across every `drive` call in a test.
	 */
	private long fixNanos = 1;
	/**
	 * The accelerometer's z value starts at gravity. `zStep` adds to it and is never reset within
	 * a test, so each jolt builds on the last one.
	 */
	private float z = 9.81f;
	/**
	 * GPS accuracy in metres for new fixes; tests raise it to mark fixes as weak.
	 */
	private float accuracy = 3;

	@Before
	public void setUp() throws Exception {
		maps = startMaps();
		app = RuntimeEnvironment.getApplication();
		// Phone-state and fine-location permissions are granted up front.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered with the shadow sensor manager so the service finds one
		// to listen to.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
	}

	@After
	public void tearDown() {
		maps.stop();
	}

	/**
	 * Runs the main looper for the given real time, feeding a GPS fix and a sample every 200 ms; the fixes
	 * are stamped a second apart, the fastest interval the app requests (closer ones are dropped). The speed
	 * changes by accel m/s² of real time and the sensor's z by zStep a sample; returns the speed reached.
	 */
	private float drive(long millis, double lat, double northPerFix, float speed, float accel, float zStep)
			throws InterruptedException {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Each 200 ms step moves the fix north, adds accel/5 to the speed and zStep to z. For
		// example, 1400 ms is 7 steps, so accel 6 raises 15 m/s to 15 + 7 × 1.2 = 23.4 m/s.
		for (long t = 0; t < millis; t += 200, lat += northPerFix, speed += accel / 5, z += zStep) {
			// Idling before each fix lets any pending work run first, such as listener
			// registration or earlier callbacks.
			shadowOf(Looper.getMainLooper()).idle();
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(24.9414);
			fix.setSpeed(speed);
			fix.setAccuracy(accuracy);
			fix.setTime(System.currentTimeMillis());
			// Elapsed time advances one full second per fix, even though only 200 ms of real time
			// passes.
			fix.setElapsedRealtimeNanos(fixNanos += 1000000000L);
			shadowOf(lm).simulateLocation(fix);
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { 0, 0, z }).setTimestamp(fixNanos).build());
			shadowOf(Looper.getMainLooper()).idle();
			// Real sleeping advances the wall clock, which the duration display and the trip's
			// start and end times use.
			Thread.sleep(200);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return speed;
	}

	private ServiceController<LiveTrackingService> bindableService() {
		ServiceController<LiveTrackingService> service = Robolectric.buildService(LiveTrackingService.class).create();
		// The service's own binder is registered for its component, so the activity's
		// `bindService` connects to this instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveTrackingService.class),
				service.get().onBind(new Intent(app, LiveTrackingService.class)));
		return service;
	}

	/** Destroys the service and waits for the trip view that it opens once it has saved the trip. */
	private Trip stop(ServiceController<LiveTrackingService> service) throws InterruptedException {
		service.destroy();
		// The trip view is started only after the trip is saved, so its appearance marks the point
		// at which `getLastTrip` can be read.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		return new LiveTrackingDatabaseHelper(app).getLastTrip();
	}

	/** The live screen without a destination or car device, as the start screen opens it. */
	private LiveTrackingActivity liveScreen() {
		// An empty destination and no car device keep the screen from launching navigation or
		// looking for a device.
		Intent intent = new Intent(app, LiveTrackingActivity.class).putExtra("NAVIGATION_DESTINATION", "")
				.putExtra("CAR_DEVICE_INSTALLED", false);
		LiveTrackingActivity activity = Robolectric.buildActivity(LiveTrackingActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void liveScreenShowsDrivingStateAndBackStopsTracking() throws Exception {
		ServiceController<LiveTrackingService> service = bindableService();
		LiveTrackingActivity activity = liveScreen();
		assertTrue(activity.serviceBound);

		// Twenty fixes at 15 m/s, each 0.0002° of latitude (about 22 m) apart, make roughly 0.4 km
		// of smooth driving.
		drive(4000, 60.1685, 0.0002, 15f, 0, 0);
		TextView state = (TextView) activity.findViewById(ViewIds.liveDrivingStyleTextView);
		assertEquals(activity.getString(StringIds.Smooth_Driving), state.getText().toString());
		String distance = ((TextView) activity.findViewById(ViewIds.liveTripDistanceTextView)).getText().toString();
		// The pattern accepts either decimal separator, so the check holds under any locale.
		assertTrue(distance, distance.matches("0[.,][1-9] km"));
		assertNotEquals("00:00:00", activity.tripDurationText.getText().toString());
		assertEquals(5f, activity.ratingBar.getRating(), 0f);

		// the GPS speeds up where the sensor feels nothing, then weak fixes and a jolt at steady speed:
		// the GPS reading from before the weak fixes is not taken again for the jolt
		float speed = drive(1400, 60.1721, 0.0002, 15f, 6f, 0);
		accuracy = 20;
		drive(600, 60.1735, 0.0002, speed, 0, 5f);
		accuracy = 3;
		drive(3000, 60.1741, 0.0002, speed, 0, 5f);
		assertEquals(activity.getString(StringIds.Smooth_Driving), state.getText().toString());
		assertEquals(5f, activity.ratingBar.getRating(), 0f);

		activity.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		// Confirming the back dialog must stop the service and unbind exactly one connection.
		assertEquals(LiveTrackingService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		stop(service);
	}

	@Test
	public void tripIsSavedOnStopWithGeocodedAddresses() throws Exception {
		// a service that was only bound, never started, ends without a trip
		Robolectric.buildService(LiveTrackingService.class).create().destroy();
		assertEquals(null, new LiveTrackingDatabaseHelper(app).getLastTrip());
		// the trip views opened without a stored trip's id close instead of crashing
		assertTrue(Robolectric.buildActivity(LiveTrackingDataUnitViewActivity.class, new Intent()).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(JourneyInfoViewActivity.class, new Intent()).setup().get().isFinishing());

		AppState.journeyType = "1";
		// `startCommand` makes it a started service, which is what leads to a saved trip, unlike
		// the create-and-destroy above.
		ServiceController<LiveTrackingService> service = Robolectric.buildService(LiveTrackingService.class).create().startCommand(0, 1);
		// The last fix is at 60.1685 + 6 × 0.0005 = 60.1715, matching the expected end latitude.
		// Six gaps of about 55.6 m give about 0.333 km, inside the 0.3 to 0.35 bound.
		drive(1400, 60.1685, 0.0005, 15f, 0, 0); // seven fixes northwards, 55 m apart
		Trip trip = stop(service);
		assertEquals("Mannerheimintie 1, 00100 Helsinki, Finland", trip.startAddress);
		assertEquals("Kaivokatu 1, 00100 Helsinki, Finland", trip.endAddress);
		assertEquals(60.1715, trip.endLatitude, 0.00001);
		assertTrue("km " + trip.kilometers, trip.kilometers > 0.3 && trip.kilometers < 0.35);
		assertEquals("1", trip.journeyType);
		// 1400 ms of real sleeping yields at least one second between the start and end times.
		assertTrue(trip.endTime - trip.startTime >= 1);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveTrackingDataUnitViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(trip.rowId, view.getLongExtra("RECORD_ID", -1));
	}

	@Test
	public void harshAccelerationLowersTheRatingOnScreenAndInTheSavedTrip() throws Exception {
		ServiceController<LiveTrackingService> service = bindableService();
		LiveTrackingActivity activity = liveScreen();

		// steady, then gently faster while the sensor settles, then 6 m/s² that the sensor feels too
		float speed = drive(1000, 60.1685, 0.0002, 20f, 0, 0);
		speed = drive(3000, 60.1695, 0.0002, speed, 1f, 0);
		// This time the speed gain is matched by a rising z, so the sensor agrees with the GPS.
		// The rating drops to 0.
		drive(2600, 60.1725, 0.0003, speed, 6f, 5f);
		assertEquals(0f, activity.ratingBar.getRating(), 0f);

		// the trip ends out of coverage: it is saved without addresses
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Trip trip = stop(service);
		assertEquals(null, trip.endAddress);
		assertTrue("harsh accelerations " + trip.rapidAccelerations, trip.rapidAccelerations >= 1);
		assertEquals(0f, trip.averageDrivingStyle, 0f);
	}

	@Test
	public void recognitionStartsTrackingInAVehicleAndStopsItAfter() throws Exception {
		recognize(DetectedActivity.IN_VEHICLE);
		assertEquals(LiveTrackingService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		recognize(DetectedActivity.IN_VEHICLE); // already running: not started again
		recognize(DetectedActivity.ON_FOOT);
		assertEquals(null, shadowOf(app).getNextStartedService());
		assertEquals(LiveTrackingService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	private void recognize(int type) throws InterruptedException {
		Intent result = new Intent(app, ActivityRecognitionIntentService.class).putExtra(
				ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(new DetectedActivity(type, 90)));
		ActivityRecognitionIntentService recognition =
				Robolectric.buildIntentService(ActivityRecognitionIntentService.class, result).create().get();
		// `onStartCommand` hands the intent to the worker thread. Once it finishes, the service
		// stops itself with start id 1.
		recognition.onStartCommand(result, 0, 1);
		// onHandleIntent runs on the service's worker thread
		for (int i = 0; i < 100 && shadowOf(recognition).getStopSelfId() != 1; i++)
			Thread.sleep(20);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void navigationAppIsLaunchedOrItsErrorShown() throws Exception {
		ServiceController<LiveTrackingService> service = bindableService();
		Intent intent = new Intent(app, LiveTrackingActivity.class).putExtra("NAVIGATION_DESTINATION", "Otakaari 1, Espoo");
		LiveTrackingActivity activity = Robolectric.buildActivity(LiveTrackingActivity.class, intent).setup().get();
		Intent nav = shadowOf(activity).getNextStartedActivity();
		// The default navigation app is launched through a `google.navigation` URI carrying the
		// destination.
		assertEquals("google.navigation:q=Otakaari+1, Espoo", nav.getData().toString());

		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("navigationApp", "Waze").commit();
		// With activity checking on, starting an activity that nothing resolves fails, which is
		// what triggers the launch error dialog for Waze.
		shadowOf(app).checkActivities(true);
		activity = Robolectric.buildActivity(LiveTrackingActivity.class, intent).setup().get();
		AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(error.isShowing());
		assertEquals(activity.getString(StringIds.navigation_app_launch_error), shadowOf(error).getTitle().toString());
		stop(service);
	}
}
