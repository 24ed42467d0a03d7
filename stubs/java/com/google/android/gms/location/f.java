// Stand-in for Google Play services' location listener (com.google.android.gms.location.f), not the
// real library. The stand-in location client (e) calls it with each fix from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface f {

	/** onLocationChanged */
	void a(Location location);
}
