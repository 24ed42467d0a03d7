/*
 * Map screen showing the latest tracked position of the selected vehicle along with the user's own
 * location. onResume resets retryCount, asks AppState to load the track and calls updatePosition.
 * While latitude, longitude or track date is missing, updatePosition posts retryRunnable one
 * second later, until the retry limit is passed and a message is shown. Once the data is there, it
 * adds the overlays, shows the track time in local time, marks the vehicle and moves the map to
 * it. Location updates are requested in onCreate and removed in onStop; the callbacks themselves
 * do nothing.
 */
package com.talterix.helptenlib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VehiclePositionActivity extends MapActivity implements LocationListener {

    LocationManager locationManager;

    MapView mapView;
    MyLocationOverlay myLocationOverlay;
    List<Overlay> overlays;
    Drawable positionPointer;
    PositionOverlay positionOverlay;

    private GeoPoint vehicleGeoPoint;
    private boolean needsInitialLocation = true;
    /**
     * Parses AppState.trackDate. updatePosition sets it to UTC before parsing, so the stored time
     * is read as UTC.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats in the device's default zone and locale, so the UTC time is shown as local time.
     */
    private DateFormat dateFormatter = DateFormat.getDateTimeInstance(DateFormat.FULL,
	    DateFormat.SHORT);
    private TextView timeTextView;
    /**
     * Missing data leads to a retry while retryCount is at most 5; otherwise the failure text is
     * shown and the spinner is hidden.
     */
    final void updatePosition() {
	// we only wait so long to set up the map and show the latest vehicle
	// position, until we put up an error message
        AppState.setupVehicleList(this);
	if ((AppState.latitude == null) || (AppState.longitude == null)
		|| (AppState.trackDate == null)) {
	    if (retryCount <= 5) {
		// try again in a second
		Handler handler = new Handler();
		// Called from onResume on the main thread, so the handler runs retryRunnable on the main
		// looper.
		handler.postDelayed(retryRunnable, 1000);
	    } else {
		// give up and show a message
		timeTextView.setText(getString(StringIds.vehicle_position_not_available_));
		progressBar.setVisibility(View.GONE);
	    }
	    return;
	}
	// Created only on a successful update; onPause uses vehicleGeoPoint being set to know this
	// overlay exists before disabling it.
	myLocationOverlay = new MyLocationOverlay(this, mapView);
	mapView.getOverlays().add(myLocationOverlay);

	overlays = mapView.getOverlays();
	positionPointer = this.getResources().getDrawable(
                DrawableIds.position_pointer);
	positionOverlay = new PositionOverlay(positionPointer);

	// Remains "-" when trackDate does not match the pattern; the stack trace is printed and the
	// screen still opens.
	String localTime = "-";
	try {
	    dateParser.setTimeZone(TimeZone.getTimeZone("UTC"));
	    Date utcTime = dateParser.parse(AppState.trackDate);
	    localTime = dateFormatter.format(utcTime);
	} catch (ParseException e) {
	    e.printStackTrace();
	}
	timeTextView.setText(getString(StringIds.latest_vehicle_position_)
		+ localTime);

	double vehicleLat = Double.parseDouble(AppState.latitude);
	double vehicleLong = Double.parseDouble(AppState.longitude);
	// Coordinates become microdegrees by multiplying by one million and truncating; for example
	// 51.5 becomes 51500000.
	vehicleGeoPoint = new GeoPoint((int) (vehicleLat * 1E6),
		(int) (vehicleLong * 1E6));
	OverlayItem overlayItem = new OverlayItem(vehicleGeoPoint, "", "");
	positionOverlay.addItem(overlayItem);
	overlays.add(positionOverlay);

	// Starts tracking the user's location for the overlay; onPause turns it off again.
	myLocationOverlay.enableMyLocation();

        mapController.animateTo(vehicleGeoPoint);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * MapActivity requires this; false means no route is drawn.
     */
    protected boolean isRouteDisplayed() {
	return false;
    }

    private MapController mapController;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(LayoutIds.vehicle_position_activity);

	locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
	Criteria criteria = new Criteria();
	criteria.setAccuracy(Criteria.ACCURACY_COARSE);
	criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);

	// Only enabled providers count; when none fits, getBestProvider returns null and no updates
	// are requested. Updates ask for every 1000 ms with no minimum distance.
	String provider = locationManager.getBestProvider(criteria, true);
	if (provider != null) {
	    locationManager.requestLocationUpdates(provider, 1000, 0, this);
	}

        mapView = (MapView) findViewById(ViewIds.mapview);
	mapView.setBuiltInZoomControls(true);
	mapController = mapView.getController();
	mapController.setZoom(17);

        timeTextView = (TextView) findViewById(ViewIds.vehiclePositionTimeTextView);

	progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
	progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    protected void onPause() {
	super.onPause();
	if (vehicleGeoPoint != null) {
	    myLocationOverlay.disableMyLocation();
	}
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Loads the selected vehicle's position; the retries of updatePosition wait for it.
	retryCount = 0;
	// Loads the selected vehicle's track into AppState, which updatePosition then reads.
	AppState.loadTrack(this);
	updatePosition();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onStop() {
	super.onStop();
	// Stops the updates requested in onCreate.
	locationManager.removeUpdates(this);
    }

    protected int retryCount = 0;
    Runnable retryRunnable = new VehiclePositionRefresher(this);
}
