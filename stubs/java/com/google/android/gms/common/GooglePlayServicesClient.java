// Stand-in for Google Play services' client callbacks (com.google.android.gms.common.GooglePlayServicesClient),
// not the real library: the connection callbacks and the connection-failed listener. The stand-in clients
// in com.google.android.gms.location call these on the main thread.
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {

		/** The client may now be asked for updates. */
		void onConnected(Bundle connectionHint);

		/** The connection was lost. */
		void onDisconnected();
	}

	interface OnConnectionFailedListener {

		void onConnectionFailed(ConnectionResult result);
	}
}
