// Stand-in for Google Play services' connection-failed listener (com.google.android.gms.common.d), not
// the real library.
package com.google.android.gms.common;

public interface d {

	/** onConnectionFailed */
	void a(com.google.android.gms.common.a result);
}
