// Stand-in for the Google Maps add-on's MapActivity (com.google.android.maps), not the real library:
// a plain Activity that hosts a stand-in MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Whether the activity shows route information; each map screen says so. */
	protected abstract boolean isRouteDisplayed();
}
