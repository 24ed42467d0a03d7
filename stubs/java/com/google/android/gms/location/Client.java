// Part of the stand-in for Google Play services location (not the real library): the connect and
// disconnect that the stand-in location client (e) and activity recognition client (a) share.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

abstract class Client {

	final Context context;
	final LocationManager locationManager;
	private final com.google.android.gms.common.c callbacks;
	private final com.google.android.gms.common.d failedListener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean connected;

	/** Reports the outcome of connect() on the main thread, as the real services do. */
	private final Runnable connectResult = new Runnable() {
		public void run() {
			int code = com.google.android.gms.common.e.a(context);
			if (code == 0) {
				connected = true;
				callbacks.a(null);
			} else {
				failedListener.a(new com.google.android.gms.common.a(context, code));
			}
		}
	};

	Client(Context context, com.google.android.gms.common.c callbacks,
			com.google.android.gms.common.d failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.failedListener = failedListener;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** connect */
	public void a() {
		mainHandler.removeCallbacks(connectResult);
		mainHandler.post(connectResult);
	}

	/** disconnect: a connect still pending is dropped. */
	public void b() {
		mainHandler.removeCallbacks(connectResult);
		connected = false;
	}

	/** isConnected */
	public boolean c() {
		return connected;
	}
}
