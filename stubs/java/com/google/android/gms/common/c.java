// Stand-in for Google Play services' connection callbacks (com.google.android.gms.common.c), not the
// real library. The stand-in clients in com.google.android.gms.location call these on the main thread.
package com.google.android.gms.common;

import android.os.Bundle;

public interface c {

	/** onConnected: the client may now be asked for updates. */
	void a(Bundle connectionHint);

	/** onDisconnected: the connection was lost. */
	void b_();
}
