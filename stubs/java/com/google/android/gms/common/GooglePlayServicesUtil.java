// Stand-in for Google Play services' availability check (GooglePlayServicesUtil), not the real library.
// Here "the services" are the device's own location manager: SUCCESS when it is there and on,
// SERVICE_DISABLED when location is switched off, SERVICE_MISSING when the device has none.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager == null) {
			return ConnectionResult.SERVICE_MISSING;
		}
		return locationManager.isLocationEnabled() ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
	}

	/**
	 * Null for success. For a switched-off service the button opens the location
	 * settings with the request code; for a missing one it only closes the dialog.
	 */
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
		if (errorCode == ConnectionResult.SUCCESS) {
			return null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (errorCode == ConnectionResult.SERVICE_DISABLED) {
			builder.setMessage("Location is switched off. Switch it on in the location settings.")
					.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivityForResult(
									new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
						}
					});
		} else {
			// For a missing service, Google Play services' own dialog offers to install it. Here
			// the only button is OK, which just closes the dialog.
			builder.setMessage("This device has no location service (error " + errorCode + ").")
					.setPositiveButton("OK", null);
		}
		return builder.create();
	}
}
