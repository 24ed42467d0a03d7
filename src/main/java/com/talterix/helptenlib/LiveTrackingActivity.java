/*
 * Runs a live journey screen with three parts: a map kept centred on the device from the Play
 * services location client, a panel whose text, icon, colour and penalty follow a DrivingState,
 * and a binding to LiveTrackingService. onStart connects the location client and binds the
 * service, onConnected then requests updates that re-centre the map, and onStop removes those
 * updates, disconnects and unbinds. The journey toggle starts or stops a journey. startJourney
 * takes the wake lock that stopJourney releases, and stopJourney also removes the location overlay
 * that onResume adds. onCreate wires the views and may hand a destination to an external
 * navigation app.
 */
package com.talterix.helptenlib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;


public class LiveTrackingActivity extends MapActivity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	
	/**
	 * Layout whose background colour updateDrivingStyle, startJourney and stopJourney set to
	 * signal the current state.
	 */
	private LinearLayout journeyLayout;
	private TextView drivingStyleText;
	private ImageView drivingStyleImage;
	TextView tripDurationText;
	TextView tripDistanceText;
	RatingBar ratingBar;
	private ToggleButton connectToggle;
	
	/**
	 * Set by updateDrivingStyle: 0 for standing, smooth and GPS states, 2 for moderate and 5 for
	 * harsh acceleration or braking.
	 */
	float penalty;
	float score = 0;
	
	private SharedPreferences preferences;
	/**
	 * Created in onCreate; held from startJourney until stopJourney releases it.
	 */
	private PowerManager.WakeLock wakeLock;
	
	private MapView mapView;
	private MapController mapController;
	/**
	 * Non-null only between startLocationOverlay and stopJourney; the null check in each keeps
	 * them from acting twice.
	 */
	private MyLocationOverlay locationOverlay;
    // Milliseconds per second
    private static final int MILLISECONDS_PER_SECOND = 1000;
    // Update frequency in seconds
    private static final int UPDATE_INTERVAL_IN_SECONDS = 5;
    // Update frequency in milliseconds
    private static final long UPDATE_INTERVAL =
            MILLISECONDS_PER_SECOND * UPDATE_INTERVAL_IN_SECONDS;
    // The fastest update frequency, in seconds
    private static final int FASTEST_INTERVAL_IN_SECONDS = 1;
    // A fast frequency ceiling in milliseconds
    private static final long FASTEST_INTERVAL =
            MILLISECONDS_PER_SECOND * FASTEST_INTERVAL_IN_SECONDS;

    // Define an object that holds accuracy and frequency parameters
    private LocationRequest locationRequest;
	
	/**
	 * Built in onCreate, connected in onStart and disconnected in onStop.
	 */
	private LocationClient locationClient;
	

	// Messenger for communicating with the service.
	Messenger serviceMessenger = null;
	
	/** Flag indicating whether we have called bind on the service. */
	boolean serviceBound;
	
	final Messenger replyMessenger = new Messenger(new LiveTrackingHandler(this));
	
    /**
     * The same instance must be passed to bindService and unbindService, so it is kept in a field
     * and reused by onStart, onStop and stopLiveTracking.
     */
    private ServiceConnection serviceConnection =  new LiveTrackingServiceConnection(this);
	
	
	/**
	 * Shows one DrivingState on the panel and sets penalty to match. A null state, or one without
	 * a case below, leaves both the panel and penalty unchanged. For example, HARSH_BRAKING shows
	 * its text and the red icon on a red background and sets penalty to 5.
	 */
	void updateDrivingStyle(DrivingState drivingState) {
		if (drivingState != null) {
			switch(drivingState) {
				case STANDING:
					drivingStyleText.setText(getString(StringIds.Standing_));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
					// STANDING, NO_GPS_SIGNAL and WEAK_GPS_SIGNAL share this background, which
					// startJourney also uses.
					journeyLayout.setBackgroundColor(Color.parseColor("#FFFFCC"));
					penalty = 0;
					break;
				case SMOOTH_DRIVING:
					drivingStyleText.setText(getString(StringIds.Smooth_Driving));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_green);
					journeyLayout.setBackgroundColor(Color.GREEN);
					penalty = 0;
					break;
				case SMOOTH_ACCELERATION:
					drivingStyleText.setText(getString(StringIds.Smooth_Acceleration));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_green);
					journeyLayout.setBackgroundColor(Color.GREEN);
					penalty = 0;
					break;
				case MODERATE_ACCELERATION:
					drivingStyleText.setText(getString(StringIds.Moderate_Acceleration));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
					journeyLayout.setBackgroundColor(Color.YELLOW);
					penalty = 2;
					break;
				case HARSH_ACCELERATION:
					drivingStyleText.setText(getString(StringIds.Harsh_Acceleration));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_red);
					journeyLayout.setBackgroundColor(Color.RED);
					penalty = 5;
					break;
				case SMOOTH_BRAKING:
					drivingStyleText.setText(getString(StringIds.Smooth_Braking));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_green);
					journeyLayout.setBackgroundColor(Color.GREEN);
					penalty = 0;
					break;
				case MODERATE_BRAKING:
					drivingStyleText.setText(getString(StringIds.Moderate_Braking));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
					journeyLayout.setBackgroundColor(Color.YELLOW);
					penalty = 2;
					break;
				case HARSH_BRAKING:
					drivingStyleText.setText(getString(StringIds.Harsh_Braking));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_red);
					journeyLayout.setBackgroundColor(Color.RED);
					penalty = 5;
					break;
				case NO_GPS_SIGNAL:
					drivingStyleText.setText(getString(StringIds.Waiting_for_GPS_));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
					journeyLayout.setBackgroundColor(Color.parseColor("#FFFFCC"));
					penalty = 0;
					break;
				case WEAK_GPS_SIGNAL:
					drivingStyleText.setText(getString(StringIds.Weak_GPS_Signal_));
					drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
					journeyLayout.setBackgroundColor(Color.parseColor("#FFFFCC"));
					penalty = 0;
					break;
				default:
					return;
				}
		}	
	}
	
	private void startJourney() {
		// Keep screen from turning off during journey
		wakeLock.acquire();
		
		// A new journey starts from a score of 0 and a full five-star rating; stopJourney later
		// sets the rating to 0.
		score=0;
		ratingBar.setRating((float) 5.0);
		drivingStyleText.setText(getString(StringIds.Journey_Starting));
		journeyLayout.setBackgroundColor(Color.parseColor("#FFFFCC"));
		
	}
	
	/**
	 * The null check keeps repeated onResume calls from stacking a second overlay on the map.
	 * stopJourney removes the overlay and nulls the field, so the next resume creates a fresh one.
	 */
	private void startLocationOverlay() {
		if (locationOverlay == null) {
			locationOverlay = new MyLocationOverlay(this, mapView);
			// MyLocationOverlay defaults to disabled
			mapView.getOverlays().add(locationOverlay);
			locationOverlay.enableMyLocation();
		}
	}
	
	final void stopJourney() {
        // The guard lets stopJourney run when no overlay exists, such as before onResume or on a
        // second call.
        if (locationOverlay != null) {
            // Location is disabled before removal so the overlay stops listening for fixes.
            locationOverlay.disableMyLocation();
            mapView.getOverlays().remove(locationOverlay);
            locationOverlay = null;
        }
			
		// Resets the panel to its not-started look: zero duration and distance, no rating and its
		// own background colour.
		tripDurationText.setText("00:00:00");
		tripDistanceText.setText("0.0 km");
		drivingStyleText.setText(getString(StringIds.Journey_Not_Started));
		drivingStyleImage.setImageResource(DrawableIds.ajotapa_yellow);
		ratingBar.setRating((float) 0.0);
		journeyLayout.setBackgroundColor(Color.parseColor("#E2F8D0"));
		// Released only when held, because releasing a wake lock that is not held throws.
		if ((wakeLock!=null) && (wakeLock.isHeld())) {
			wakeLock.release();
		}
	}

	/**
	 * Ends live tracking: unbinds from LiveTrackingService and stops it, so the service saves the
	 * trip, then closes this screen.
	 */
	final void stopLiveTracking() {
		// Unbinding first drops this activity's binding, so stopService below can end the service;
		// a bound service stays alive while any client is still bound.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
		stopService(new Intent(this, LiveTrackingService.class));
		finish();
	}

    @Override
    public void onLocationChanged(Location location) {
        // Center the map on the new location
        int lat = (int) (location.getLatitude() * 1E6);
        int lon = (int) (location.getLongitude() * 1E6);
        mapController.setCenter(new GeoPoint(lat,lon));
    }

    /*
     * Called by Location Services when the request to connect the
     * client finishes successfully; starts periodic location updates.
     */
    @Override
    public void onConnected(Bundle dataBundle) {
        // Passing this routes each fix to onLocationChanged, normally every five seconds and never
        // faster than once a second, per locationRequest.
        locationClient.requestLocationUpdates(locationRequest, this);
    }

    /**
     * A failed connection is ignored; onConnected never runs, so no updates arrive and the map is
     * not re-centred.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onDisconnected() {
    }


    /**
     * MapActivity requires this; false reports that no route is shown on the map.
     */
    protected boolean isRouteDisplayed() {
        return false;
    }

	
	/**
	 * super is not called, so the back key alone never finishes the activity; the outcome is left
	 * to the dialog's listeners.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit?");
		
		builder.setPositiveButton(StringIds.Yes, new ConfirmStopListener(this));
		
		builder.setNegativeButton(StringIds.No, new NoOpDialogListener(this));
		
		AlertDialog alert = builder.create();
		// Skips the dialog once the activity is finishing, when its window may already be gone.
		if (!isFinishing()) {
			alert.show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("LiveStandaloneTracking", "+++ ON CREATE +++");
		setContentView(LayoutIds.live_activity);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen on at full brightness; it is only created here and
		// acquired in startJourney.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        // Passes this as the context, the connection callbacks and the failure listener.
        locationClient = new LocationClient(this, this, this);
        // Create the LocationRequest object
        locationRequest = LocationRequest.create();
        // Use high accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 5 seconds
        locationRequest.setInterval(UPDATE_INTERVAL);
        // Set the fastest update interval to 1 second
        locationRequest.setFastestInterval(FASTEST_INTERVAL);

		Intent intent = getIntent();
		boolean carDeviceInstalled = intent.getBooleanExtra("CAR_DEVICE_INSTALLED", true);
		// A destination equal to set_dest_in_nav_app opens the navigation app without an address;
		// an empty one launches nothing.
		String destination = intent.getStringExtra("NAVIGATION_DESTINATION");
		
		journeyLayout = (LinearLayout) findViewById(ViewIds.liveActivityLayout);
        tripDurationText = (TextView) findViewById(ViewIds.liveTripDurationTextView);
        tripDistanceText = (TextView) findViewById(ViewIds.liveTripDistanceTextView);
        drivingStyleText = (TextView) findViewById(ViewIds.liveDrivingStyleTextView);
        drivingStyleImage = (ImageView) findViewById(ViewIds.liveDrivingStyleImageView);
        ratingBar = (RatingBar) findViewById(ViewIds.liveDrivingStyleRatingBar);
        connectToggle = (ToggleButton) findViewById(ViewIds.liveConnectToggleButton);

        mapView = (MapView) findViewById(ViewIds.mapview);
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        // Zoom level 17 is set once here; the built-in controls let the user change it afterwards.
        mapController.setZoom(17);

        drivingStyleText.setText(getString(StringIds.Journey_Not_Started));
        
        // performClick toggles the button as a tap would and runs its click handler, so when
        // onJourneyToggleClicked is that handler the screen can begin a journey without user
        // input.
        connectToggle.performClick();

		// Launch the chosen navigation application
		if (destination.length() > 0) {
			// Any value other than Navigon or Waze, compared ignoring case, falls through to
			// Google Maps Navigation, which is also the default.
			String navigationApp = preferences.getString("navigationApp", "Google Maps Navigation");
            if (navigationApp.equalsIgnoreCase("Navigon")) {
                Intent navigon_intent = new Intent("android.intent.action.navigon.START_PUBLIC");
                // The placeholder sends no address, leaving the user to enter one in Navigon.
                if (!destination.equals("set_dest_in_nav_app"))
                    navigon_intent.putExtra("free_text_address", destination);
                // startActivity throws when no installed app handles the intent, and the dialog
                // then reports the failure.
                try {
                    startActivity(navigon_intent);
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Not cancelable, so the dialog closes only through its OK button.
                    builder.setTitle(getString(StringIds.navigation_app_launch_error))
                            .setMessage(getString(StringIds.please_select_a_different_navigation_app_in_talterix_app_settings_or_install_the_navigon_app_))
                            .setCancelable(false)
                            .setPositiveButton("OK", new LiveNavigonLaunchErrorOkListener(this));
                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
            } else if (navigationApp.equalsIgnoreCase("Waze")) {
                destination = destination.replaceFirst(" ", "+");
                String wazeUrl = "waze://?q=" + destination;
                // The placeholder has no spaces, so the replacement above leaves it intact and
                // this check still matches.
                if (destination.equals("set_dest_in_nav_app")) {
                    wazeUrl = "waze://";
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(wazeUrl)));
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(StringIds.navigation_app_launch_error))
                            .setMessage(getString(StringIds.google_maps_navigation_could_not_be_launched_))
                            .setCancelable(false)
                            .setPositiveButton("OK", new LiveWazeLaunchErrorOkListener(this));
                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
            } else { // Google Maps Navigation
                destination = destination.replaceFirst(" ", "+");
                String mapsUrl = "google.navigation:q=" + destination;
                // As in the Waze branch, the placeholder drops the query and uses this fixed URI.
                if (destination.equals("set_dest_in_nav_app")) {
                    mapsUrl = "google.navigation:fd=true";
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl)));
                } catch (Exception e) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(StringIds.navigation_app_launch_error))
                            .setMessage(getString(StringIds.google_maps_navigation_could_not_be_launched_))
                            .setCancelable(false)
                            .setPositiveButton("OK", new LiveGoogleNavigationLaunchErrorOkListener(this));
                    AlertDialog alert = builder.create();
                    if (!isFinishing()) {
                        alert.show();
                    }
                }
            }
		}
	}
	
	/**
	 * Switching on starts a journey. Switching off stops it and returns to TalterixActivity.
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing TalterixActivity and finishes the activities above
	 * it in the task.
	 */
	public void onJourneyToggleClicked(View view) {
		// isChecked already reflects the new state when the click handler runs.
		boolean on = ((ToggleButton) view).isChecked();
		
		if (on) {
			startJourney();
		} else {
			stopJourney();
			Intent intent = new Intent(this, TalterixActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
        startLocationOverlay();
    }

	
    @Override
    protected void onStart() {
        super.onStart();
        // Connection is asynchronous, and location updates start only in onConnected;
        // BIND_AUTO_CREATE creates the service if it is not running, so binding alone can start
        // it.
        locationClient.connect();
		// Bind to the service
		bindService(new Intent(this, LiveTrackingService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    protected void onStop() {
		// Unbind from the service
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		}
        // Updates are removed only while connected, since they were requested only in onConnected;
        // disconnect runs in every case.
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
        }
        locationClient.disconnect();
        super.onStop();
    }

    
	/**
	 * Sends a message with what 1 and both args 0 to the service; without a binding there is no
	 * messenger to send to, so it returns early.
	 */
	public void sayHello(View v) {
		if (!serviceBound)
			return;
		// Create and send a message to the service, using a supported 'what' value
		Message msg = Message.obtain(null, 1, 0, 0);
		try {
			// RemoteException means the service's process has died; the failure is only logged.
			serviceMessenger.send(msg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
