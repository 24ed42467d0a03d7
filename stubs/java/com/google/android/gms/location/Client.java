// Part of the stand-in for Google Play services location (not the real library): the connect and
// disconnect that the stand-in LocationClient and ActivityRecognitionClient share.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;

abstract class Client {

	final Context context;
	final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final GooglePlayServicesClient.OnConnectionFailedListener failedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;

	/** Reports the outcome of connect() on the main thread, as the real services do. */
	private final Runnable connectResult = new Runnable() {
		public void run() {
			// Connecting only checks that Play services are available and binds to no service,
			// unlike the real client.
			int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			if (code == ConnectionResult.SUCCESS) {
				connected = true;
				callbacks.onConnected(null);
			} else {
				failedListener.onConnectionFailed(new ConnectionResult(context, code));
			}
		}
	};

	Client(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void connect() {
		mainHandler.removeCallbacks(connectResult);
		mainHandler.post(connectResult);
	}

	/** A connect still pending is dropped. */
	public void disconnect() {
		mainHandler.removeCallbacks(connectResult);
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
